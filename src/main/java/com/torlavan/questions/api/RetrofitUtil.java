/*
 * Wraps the quiz backend's HTTP API as one lazily created singleton, with each public method
 * issuing exactly one request. The constructor builds a single OkHttp and Retrofit stack whose
 * first interceptor stamps every request with a server-select header, the logged-in user's token
 * and the app version, and whose second interceptor logs the result. Each public method turns its
 * arguments into path or query values or a HashMap JSON body, then calls ApiService. The call runs
 * on the io scheduler and delivers results to the caller's Subscriber on the Android main thread.
 * The subscription happens inside the method, so the request starts as soon as the method is
 * called. Every method returns the singleton, so calls can be chained.
 */
package com.torlavan.questions.api;

import com.google.gson.Gson;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.api.interceptor.LoggingInterceptor;
import com.torlavan.questions.api.response.AuthVercodeData;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueBehaviorData;
import com.torlavan.questions.api.response.IssueCashTotalData;
import com.torlavan.questions.api.response.IssueChallageResultData;
import com.torlavan.questions.api.response.IssueLikeData;
import com.torlavan.questions.api.response.IssueSaveData;
import com.torlavan.questions.api.response.PaymentOrderData;
import com.torlavan.questions.api.response.QiNiuTokenResponse;
import com.torlavan.questions.api.response.UserTotalSummaryData;
import com.torlavan.questions.api.response.VerifyCaptchaData;
import com.torlavan.questions.api.service.ApiService;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.model.QuestionAnswerResult;
import com.torlavan.questions.model.TicketLog;
import com.torlavan.questions.model.User;
import com.torlavan.questions.model.UserMessage;
import com.torlavan.questions.model.UserMessageUnreadNum;
import com.torlavan.questions.model.UserWallet;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Callers reach this class through getInstance(); the constructor is private, so at most one
 * configured client exists per class loader.
 */
public class RetrofitUtil {


    /**
     * volatile is required by the double-checked locking in getInstance: without it another thread
     * could see a non-null reference before the constructor's writes to mRetrofit and mApiService
     * are visible.
     */
    private static volatile RetrofitUtil mInstance;
    /**
     * Built once in the constructor and only used there to generate mApiService; the pictoken path
     * builds its own Retrofit instead.
     */
    private Retrofit mRetrofit;
    /**
     * Shared generated proxy used by every public method except pictoken; being created once, it
     * keeps the header interceptor for all those calls.
     */
    private ApiService mApiService;


    //构造方法私有
    private RetrofitUtil() {
        //手动创建一个OkHttpClient并设置超时时间等设置

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor runs on every request, so the token and version are read at send time
        // rather than when the client is built; a login or logout takes effect on the next call
        // without rebuilding the singleton.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so if an ApiService method also declares
                // one of these headers, both values are sent.
                Request request = chain.request().newBuilder()
                        .addHeader("X-Server-Select", "preview")
                        .addHeader("Authorization", UserUtils.getLoginUserToken())
                        .addHeader("X-punch-version", PunchApplication.getInstance().getVersionName())
                        .build();
                // Hands the rewritten request to the rest of the chain, which is the logging
                // interceptor and then the network.
                return chain.proceed(request);
            }
        };


        // Added before the logging interceptor, so application interceptors run in this order and
        // the logged request already carries the three headers.
        builder.addInterceptor(headerInterceptor);
        // Only the connect timeout is set; read and write timeouts stay at OkHttp's defaults.
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).
                addInterceptor(new LoggingInterceptor());
        // The base URL comes from the system property "quizapp.api.url" and falls back to the
        // literal default when it is unset. Gson turns JSON bodies into the BaseResponse types,
        // and the RxJava adapter is what lets ApiService methods return Observables that can be
        // scheduled below.
        mRetrofit = new Retrofit.Builder().
                client(builder.build()).
                baseUrl(System.getProperty("quizapp.api.url", "https://qa.quizapp.example")).
                addConverterFactory(GsonConverterFactory.create(new Gson())).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                build();
        // Retrofit generates the ApiService implementation from its annotations; every call made
        // through it uses the client configured above.
        mApiService = mRetrofit.create(ApiService.class);
    }

    //获取单例
    public static RetrofitUtil getInstance() {
        // The first check skips the lock once the instance exists, so the common path costs one
        // volatile read.
        if (mInstance == null) {
            synchronized (RetrofitUtil.class) {
                // The second check covers two threads that both saw null before one of them took
                // the lock; without it each would build its own client.
                if (mInstance == null) {
                    mInstance = new RetrofitUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Interpreted as seconds wherever it is used, because each builder passes TimeUnit.SECONDS
     * alongside it.
     */
    public static final int DEFAULT_TIMEOUT = 5;


    /**
     * Unlike the other methods this goes through getPunchApiService, so it targets a different
     * host, sends none of the auth or version headers, and builds a fresh client on every call.
     */
    public RetrofitUtil pictoken(NoProgressSubscriber<QiNiuTokenResponse> s) {
        getPunchApiService().pictoken().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        // getInstance() returns the same object as this, since the constructor is only ever
        // reached through the singleton.
        return getInstance();
    }

    /**
     * iid is passed straight to ApiService; the response is a list of Question items.
     */
    public RetrofitUtil issueDraft(NoProgressSubscriber<BaseResponse<List<Question>>> s, int iid) {
        mApiService.issueDraft(iid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil questionDetail(NoProgressSubscriber<BaseResponse<Question>> s, int id) {
        mApiService.questionDetail(id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil questionDel(ProgressSubscriber<BaseResponse> s, int id) {
        mApiService.questionDel(id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }


    //创建发布题目数据
    public RetrofitUtil issueSave(Subscriber<BaseResponse<IssueSaveData>> s, Question question, String[] options) {
        // Body shape is {"question": <Question serialized by Gson>, "options": [..]}; the keys
        // must match what the server expects for a save.
        Map<String, Object> result = new HashMap<>();
        result.put("question", question);
        result.put("options", options);
        mApiService.issueSave(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //发布题目 - 获取分类

    public RetrofitUtil issueCategory(Subscriber<BaseResponse<List<IssueCategory>>> s) {
        mApiService.issueCategory().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //更新题目
    public RetrofitUtil updateQuestion(Subscriber<BaseResponse> s, Question question) {
        // The id is taken from the Question itself, so the object must already carry the id of an
        // existing question, and it is sent both as the identifier and inside the body.
        mApiService.updateQuestion(question.getId(), question).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //发布题目 - 更新分类信息 - 发布题目 - 完成

    public RetrofitUtil issueRelease(Subscriber<BaseResponse> s, int iid, String name, int category) {
        // The name and category are wrapped into a body map, while iid is passed separately to
        // identify which issue is released.
        Map<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("category", category);
        mApiService.issueRelease(iid, result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //发送短信验证码
    public RetrofitUtil authVercde(Subscriber<BaseResponse<AuthVercodeData>> s, String phone, String captchaId,
                                   String captchaValue) {
        // The phone number is sent together with the captcha id and value, all in one body map.
        Map<String, Object> result = new HashMap<>();
        result.put("phone", phone);
        result.put("captchaId", captchaId);
        result.put("captchaValue", captchaValue);
        mApiService.authVercde(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil authLogin(Subscriber<BaseResponse<User>> s, String phone, String verifycode, String inviteCode) {
        // The login body carries phone, verifycode and inviteCode; inviteCode is put into the map
        // even when the caller has none to pass.
        Map<String, Object> result = new HashMap<>();
        result.put("phone", phone);
        result.put("verifycode", verifycode);
        result.put("inviteCode", inviteCode);
        mApiService.authLogin(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //获取验证码
    public RetrofitUtil verifyCaptcha(Subscriber<BaseResponse<VerifyCaptchaData>> s) {
        // No arguments; the captcha data comes back in VerifyCaptchaData.
        mApiService.verifyCaptcha().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //获取用户信息
    public RetrofitUtil authUserDetail(Subscriber<BaseResponse<User>> s, String userId) {
        // The target user is chosen by the userId argument, not by the logged-in user, although
        // the Authorization header is still the current user's token.
        mApiService.authUserDetail(userId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //更新用户信息
    public RetrofitUtil updateUserInfo(Subscriber<BaseResponse> s, String nickname, String avatar, String sign) {
        // All three profile fields go in one body regardless of which one changed, so callers pass
        // the current values for the fields they keep.
        Map<String, Object> result = new HashMap<>();
        result.put("nickname", nickname);
        result.put("avatar", avatar);
        result.put("sign", sign);
        mApiService.updateUserInfo(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    /**
     * 获取用户已发布列表
     * @param s
     * @param userId
     * @param limit
     * @param page
     * @param status
     * @return
     */
    public RetrofitUtil userIssues(Subscriber<BaseResponse<List<Issue>>> s, String userId, int limit, int page, int status) {
        // Arguments are forwarded in the order userId, limit, page, status; limit and page
        // paginate the list.
        mApiService.userIssues(userId, limit, page, status).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //绑定手机号验证
    public RetrofitUtil verifyCheck(Subscriber<BaseResponse> s, String phone, String verifycode) {
        // Same body shape as userPhoneChange; this call only checks the code, while
        // userPhoneChange applies the new number.
        Map<String, Object> result = new HashMap<>();
        result.put("phone", phone);
        result.put("verifycode", verifycode);
        mApiService.verifyCheck(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //更新用户绑定手机号
    public RetrofitUtil userPhoneChange(Subscriber<BaseResponse> s, String phone, String verifycode) {
        // The body is identical to verifyCheck's, and only the endpoint differs.
        Map<String, Object> result = new HashMap<>();
        result.put("phone", phone);
        result.put("verifycode", verifycode);
        mApiService.userPhoneChange(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //删除题目

    public RetrofitUtil issuesDel(ProgressSubscriber<BaseResponse> s, int id) {
        // Only the issue id goes in the body; the owner comes from UserUtils, so deletion always
        // targets the logged-in user's issues.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        mApiService.issuesDel(UserUtils.getLoginUserId(), result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //首页列表

    public RetrofitUtil issueHome(Subscriber<BaseResponse<List<Issue>>> s, int limit, int page, int category) {
        // category is passed together with limit and page for the home list.
        mApiService.issueHome(limit, page, category).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //其他用户列表

    public RetrofitUtil otherUserIssueList(Subscriber<BaseResponse<List<Issue>>> s, int limit, int page, String userId) {
        // Same paging pair as issueHome, but filtered by another user's id instead of a category.
        mApiService.otherUserIssueList(limit, page, userId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //获取推荐用户
    public RetrofitUtil userRecommendList(Subscriber<BaseResponse<List<User>>> s, int limit, int page) {
        // Only paging values are sent; the server chooses which users to recommend.
        mApiService.userRecommendList(limit, page).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //获取挑战题目
    public RetrofitUtil issueChallage(Subscriber<BaseResponse<Question>> s, int iid, int qid, boolean isFree) {
        Date nowTime = new Date();
        long time = nowTime.getTime();
        // 毫秒时间戳截取前10位，即秒级时间戳
        String timestamp = (time + "").substring(0, 10);
        // The seconds value is parsed back to a Long and passed with isFree alongside iid and qid.
        mApiService.issueChallage(iid, qid, Long.valueOf(timestamp), isFree).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    /**
     * 回答题目
     *
     * @param s
     * @param iid    题目
     * @param qid    挑战
     * @param answer 答案
     * @return
     */
    public RetrofitUtil issueAnswer(Subscriber<BaseResponse<QuestionAnswerResult>> s, int iid, int qid, int answer) {
        Date nowTime = new Date();
        long time = nowTime.getTime();
        // Same seconds conversion as issueChallage, computed at the moment the answer is
        // submitted.
        String timestamp = (time + "").substring(0, 10);
        Map<String, Object> result = new HashMap<>();
        result.put("iid", iid);
        result.put("qid", qid);
        result.put("answer", answer);
        // ts is stored as a Long so Gson writes a JSON number rather than a string.
        result.put("ts", Long.valueOf(timestamp));
        mApiService.issueAnswer(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueLike(ProgressSubscriber<BaseResponse<IssueLikeData>> s, int iid) {
        Map<String, Object> result = new HashMap<>();
        // Like and dislike send the same single-key body and differ only in the endpoint.
        result.put("iid", iid);
        mApiService.issueLike(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueDislike(ProgressSubscriber<BaseResponse<IssueLikeData>> s, int iid) {
        Map<String, Object> result = new HashMap<>();
        result.put("iid", iid);
        // Same body as issueLike; the response type is also IssueLikeData.
        mApiService.issueDislike(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    /**
     * 第三方登陆
     */

    public RetrofitUtil authOauthLogin(Subscriber<BaseResponse<User>> s, User user) {
        Map<String, Object> result = new HashMap<>();
        // unionid is included only when it is not blank, while every other field below is put into
        // the map unconditionally, even when the getter returns null.
        if (StringUtils.isNotBlank(user.getUnionid())) {
            result.put("unionid", user.getUnionid());
        }
        result.put("open_id", user.getOpen_id());
        result.put("nickname", user.getNickname());
        result.put("avatar", user.getAvatar());
        result.put("kind", user.getKind());
        result.put("token", user.getToken());
        result.put("sex", user.getSex());
        result.put("age", user.getAge());
        mApiService.authOauthLogin(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //绑定

    public RetrofitUtil authOauthBind(Subscriber<BaseResponse<User>> s, User user) {
        // Builds exactly the same body as authOauthLogin; only the endpoint differs.
        Map<String, Object> result = new HashMap<>();
        if (StringUtils.isNotBlank(user.getUnionid())) {
            result.put("unionid", user.getUnionid());
        }
        result.put("open_id", user.getOpen_id());
        result.put("nickname", user.getNickname());
        result.put("avatar", user.getAvatar());
        result.put("kind", user.getKind());
        result.put("token", user.getToken());
        result.put("sex", user.getSex());
        result.put("age", user.getAge());
        mApiService.authOauthBind(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //创建订单
    public RetrofitUtil paymentOrder(Subscriber<BaseResponse<PaymentOrderData>> s, String pay_type, float amount) {
        // pay_type and amount are forwarded as arguments rather than as a map body; the created
        // order comes back as PaymentOrderData.
        mApiService.paymentOrder(pay_type, amount).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //我参与的题目
    public RetrofitUtil myJoinIssueList(Subscriber<BaseResponse<List<Issue>>> s, int limit, int page) {
        mApiService.myJoinIssueList(limit, page).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //打赏记录  挑战币
    public RetrofitUtil userTicketRecords(Subscriber<BaseResponse<List<TicketLog>>> s, int limit, int page) {
        // The same wallet-records endpoint serves three record kinds; the literal third argument
        // picks them, "ticket" here.
        mApiService.userWalletRecords(limit, page, "ticket").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //打赏记录  趣币
    public RetrofitUtil userQuBiRecords(Subscriber<BaseResponse<List<TicketLog>>> s, int limit, int page) {
        // Same endpoint as userTicketRecords with kind "qubi".
        mApiService.userWalletRecords(limit, page, "qubi").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //打赏记录  RMB
    public RetrofitUtil userCashRecords(Subscriber<BaseResponse<List<TicketLog>>> s, int limit, int page) {
        // Same endpoint as userTicketRecords with kind "cash".
        mApiService.userWalletRecords(limit, page, "cash").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //用户钱包  获取
    public RetrofitUtil userWallet(Subscriber<BaseResponse<UserWallet>> s) {
        // Fetches the current user's wallet; there are no arguments because the user comes from
        // the Authorization header.
        mApiService.userWallet().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //用户钱包  挑战币兑换趣币
    public RetrofitUtil userWalletExchange(ProgressSubscriber<BaseResponse<IssueLikeData>> s, int ticketTotal) {
        Map<String, Object> result = new HashMap<>();
        // The number of tickets to exchange goes in the body under "ticketTotal".
        result.put("ticketTotal", ticketTotal);
        mApiService.userWalletExchange(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //用户钱包  RMB提现

    public RetrofitUtil userWalletCashdraw(ProgressSubscriber<BaseResponse<IssueLikeData>> s, float cash) {
        Map<String, Object> result = new HashMap<>();
        // The cash amount is boxed as a Float, so Gson writes it as a JSON number that may carry a
        // fractional part.
        result.put("cash", cash);
        mApiService.userWalletCashdraw(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //获取挑战结果
    public RetrofitUtil issueChallageResult(Subscriber<BaseResponse<IssueChallageResultData>> s, int iid) {
        // Only iid is sent to fetch the challenge result.
        mApiService.issueChallageResult(iid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil userInvitedList(Subscriber<BaseResponse<List<User>>> s) {
        // No paging values are sent, so the whole invited list comes back in one response.
        mApiService.userInvitedList().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueChallageTrace(Subscriber<BaseResponse<List<Question>>> s, int iid) {
        // Returns the questions of the challenge for the given iid as a list.
        mApiService.issueChallageTrace(iid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //私信列表
    public RetrofitUtil userMessageList(Subscriber<BaseResponse<List<UserMessage>>> s, int limit, int page) {
        // Paged with limit and page like the other list calls.
        mApiService.userMessageList(limit, page).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //私信已读状态变更
    public RetrofitUtil userMessageStatusUpdate(Subscriber<BaseResponse> s, int id) {
        Map<String, Object> result = new HashMap<>();
        // Only the message id is sent; the server applies the read-status change.
        result.put("id", id);
        mApiService.userMessageStatusUpdate(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //举报用户
    public RetrofitUtil userReport(Subscriber<BaseResponse> s, String userId, String content) {
        Map<String, Object> result = new HashMap<>();
        // The key uses snake case "user_id", unlike the camelCase userId parameter.
        result.put("user_id", userId);
        result.put("content", content);
        mApiService.userReport(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    //未读消息数量
    public RetrofitUtil userMessageUnreadNum(Subscriber<BaseResponse<UserMessageUnreadNum>> s) {
        // No arguments; the count comes back in UserMessageUnreadNum.
        mApiService.userMessageUnreadNum().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }


    public RetrofitUtil issueCashTotal(Subscriber<BaseResponse<IssueCashTotalData>> s) {
        // Same io to main-thread scheduling as the other methods, written one step per line.
        mApiService.issueCashTotal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueShareExternal(Subscriber<BaseResponse> s, int iid) {
        Map<String, Object> result = new HashMap<>();
        // Only the issue id is sent to the external-share endpoint.
        result.put("iid", iid);
        mApiService.issueShareExternal(result).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    /**
     * 获取个人中心
     *
     * @param s
     * @return
     */

    public RetrofitUtil userTotalSummary(Subscriber<BaseResponse<UserTotalSummaryData>> s) {
        // No arguments; the current user is identified by the header token.
        mApiService.userTotalSummary().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueBehavior(Subscriber<BaseResponse<IssueBehaviorData>> s, int iid) {
        // Only the iid is sent; the response comes back as IssueBehaviorData.
        mApiService.issueBehavior(iid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    public RetrofitUtil issueRecommendNext(Subscriber<BaseResponse<List<Issue>>> s, int iid) {
        // Asks for a list of issues to offer next, keyed by the current iid.
        mApiService.issueRecommendNext(iid).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
        return getInstance();
    }

    /**
     * Builds a separate client on each call with a fixed LAN base URL and only the logging
     * interceptor, so no token or version headers are sent.
     */
    ApiService getTestApiService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).
                addInterceptor(new LoggingInterceptor());
        Retrofit retrofit = new Retrofit.Builder().
                client(builder.build()).
                baseUrl("http://192.168.1.100:8300").
                addConverterFactory(GsonConverterFactory.create(new Gson())).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call with only the logging interceptor; the
     * base URL comes from the "quizapp.pictoken.url" system property, with its own default host.
     */
    ApiService getPunchApiService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).
                addInterceptor(new LoggingInterceptor());

        Retrofit retrofit = new Retrofit.Builder().
                client(builder.build()).
                baseUrl(System.getProperty("quizapp.pictoken.url", "https://new.quizapp.example")).
                addConverterFactory(GsonConverterFactory.create(new Gson())).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                build();
        return retrofit.create(ApiService.class);
    }


}
