/*
 * Declares the app's HTTP API as a Retrofit interface: each method pairs an HTTP verb and path
 * with a return type, and Retrofit builds the request from the @Path, @Query and @Body arguments.
 * Every call returns an RxJava Observable that sends its request only when subscribed, so callers
 * pick the scheduler and handle errors. All payloads but the image-token call arrive wrapped in
 * BaseResponse with the typed data inside. Request bodies are plain String-to-Object maps, so the
 * key names each server call expects are chosen by the caller and not checked here.
 */
package com.torlavan.questions.api.service;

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
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.model.QuestionAnswerResult;
import com.torlavan.questions.model.TicketLog;
import com.torlavan.questions.model.User;
import com.torlavan.questions.model.UserMessage;
import com.torlavan.questions.model.UserMessageUnreadNum;
import com.torlavan.questions.model.UserWallet;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    //用户登录获取token
    @POST("/v1/auth/login")
    Observable<BaseResponse<User>> authLogin(@Body Map<String, Object> params);

    //用户第三方登录
    @POST("/v1/auth/oauth/login")
    Observable<BaseResponse<User>> authOauthLogin(@Body Map<String, Object> params);

    //用户登录第三方绑定
    @POST("/v1/auth/oauth/bind")
    Observable<BaseResponse<User>> authOauthBind(@Body Map<String, Object> params);

    //用户信息更新
    @POST("/v1/auth/user/renewal")
    Observable<BaseResponse> updateUserInfo(@Body Map<String, Object> params);

    /**
     * Posts the caller's parameter map as the body and yields AuthVercodeData inside a
     * BaseResponse.
     */
    @POST("/v1/auth/vercde")
    Observable<BaseResponse<AuthVercodeData>> authVercde(@Body Map<String, Object> params);

    //用户信息查看
    @GET("/v1/auth/user/{id}")
    Observable<BaseResponse<User>> authUserDetail(@Path("id") String id);

    //更新七牛token
    @GET("/api/v1/pictoken")
    Observable<QiNiuTokenResponse> pictoken();

    //申请验证验证码信息
    @GET("/v1/auth/verify/captcha")
    Observable<BaseResponse<VerifyCaptchaData>> verifyCaptcha();

    //校验验证码
    @POST("/v1/auth/verify/check")
    Observable<BaseResponse> verifyCheck(@Body Map<String, Object> params);

    /***********************U问答***********************/

    @PUT("/v1/auth/user/phone")
    Observable<BaseResponse> userPhoneChange(@Body Map<String, Object> params);
    //用户钱包消费记录
    @GET("/v1/user/wallet/records")
    Observable<BaseResponse<List<TicketLog>>> userWalletRecords(
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("ast") String ast
    );

    //用户钱包提现
    @POST("/v1/user/wallet/cashdraw")
    Observable<BaseResponse<IssueLikeData>> userWalletCashdraw(@Body Map<String, Object> params);

    //用户钱包兑换
    @POST("/v1/user/wallet/exchange")
    Observable<BaseResponse<IssueLikeData>> userWalletExchange(@Body Map<String, Object> params);

    //我已经邀请的好友
    @GET("/v1/user/invited/list")
    Observable<BaseResponse<List<User>>> userInvitedList();

    //我的钱包
    @GET("/v1/user/wallet")
    Observable<BaseResponse<UserWallet>> userWallet();

    //我的U币/现金总结
    @GET("/v1/user/total/summary")
    Observable<BaseResponse<UserTotalSummaryData>> userTotalSummary();

    //推荐用户
    @GET("/v1/user/recommend")
    Observable<BaseResponse<List<User>>> userRecommendList(
            @Query("limit") int limit,
            @Query("page") int page
    );

    //我参与的U问问卷
    @GET("/v1/user/qa/list")
    Observable<BaseResponse<List<Issue>>> myJoinIssueList(
            @Query("limit") int limit,
            @Query("page") int page
    );

    //用户消息修改为已读
    @PUT("/v1/user/message")
    Observable<BaseResponse> userMessageStatusUpdate(@Body Map<String, Object> params);

    //举报用户
    @POST("/v1/user/report")
    Observable<BaseResponse> userReport(@Body Map<String, Object> params);

    //用户未读消息数
    @GET("/v1/user/message/unread")
    Observable<BaseResponse<UserMessageUnreadNum>> userMessageUnreadNum();

    //用户消息列表
    @GET("/v1/user/message")
    Observable<BaseResponse<List<UserMessage>>> userMessageList(
            @Query("limit") int limit,
            @Query("page") int page
    );

    //用户问卷列表
    @GET("/v1/issue/{id}/issues")
    Observable<BaseResponse<List<Issue>>> userIssues(
            @Path("id") String id,
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("status") int status
    );


    //问卷相关删除
    @HTTP(method = "DELETE", path = "/v1/issue/{id}/issues", hasBody = true)
    Observable<BaseResponse> issuesDel(@Path("id") String id, @Body Map<String, Object> params);

    /***************U问问************************/

    //获取该问答下面的推荐U问
    @GET("/v1/issue/recommend/next")
    Observable<BaseResponse<List<Issue>>> issueRecommendNext(
            @Query("iid") int iid
    );

    //U问题取消点赞
    @POST("/v1/issue/unlike")
    Observable<BaseResponse<IssueLikeData>> issueDislike(@Body Map<String, Object> params);

    //U问提题点赞
    @POST("/v1/issue/like")
    Observable<BaseResponse<IssueLikeData>> issueLike(@Body Map<String, Object> params);

    //首页分页推荐和类别问卷列表
    @GET("/v1/issue/home")
    Observable<BaseResponse<List<Issue>>> issueHome(
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("category") int category
    );

    //获取指定用户已出的U问
    @GET("/v1/issue/home")
    Observable<BaseResponse<List<Issue>>> otherUserIssueList(
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("user_id") String user_id
    );

    //分享外链次数统计
    @POST("/v1/issue/share/external")
    Observable<BaseResponse> issueShareExternal(@Body Map<String, Object> params);

    //问卷答题
    @POST("/v1/issue/challage")
    Observable<BaseResponse<QuestionAnswerResult>> issueAnswer(@Body Map<String, Object> params);

    //问卷类别
    @GET("/v1/issue/category")
    Observable<BaseResponse<List<IssueCategory>>> issueCategory();

    //获取答题题目
    @GET("/v1/issue/challage")
    Observable<BaseResponse<Question>> issueChallage(
            @Query("iid") int iid,
            @Query("qid") int qid,
            @Query("ts") long ts,
            @Query("isFree") boolean isFree
    );

    //获取问卷总奖金
    @GET("/v1/issue/cash/total")
    Observable<BaseResponse<IssueCashTotalData>> issueCashTotal();

    //问卷最终结果
    @GET("/v1/issue/challage/result")
    Observable<BaseResponse<IssueChallageResultData>> issueChallageResult(
            @Query("iid") int iid
    );

    //问卷轨迹
    @GET("/v1/issue/challage/trace")
    Observable<BaseResponse<List<Question>>> issueChallageTrace(
            @Query("iid") int iid
    );

    //问卷行为统计
    @GET("/v1/issue/behavior/{iid}")
    Observable<BaseResponse<IssueBehaviorData>> issueBehavior(@Path("iid") int iid);

    //问卷正式发布
    @POST("/v1/issue/{iid}/release")
    Observable<BaseResponse> issueRelease(@Path("iid") int iid, @Body Map<String, Object> params);

    //问卷草稿箱列表
    @GET("/v1/issue/{iid}/draft")
    Observable<BaseResponse<List<Question>>> issueDraft(@Path("iid") int iid);

    //问卷草稿保存编辑
    @POST("/v1/issue/save")
    Observable<BaseResponse<IssueSaveData>> issueSave(@Body Map<String, Object> params);

    //支付订单
    @GET("/v1/payment/order")
    Observable<BaseResponse<PaymentOrderData>> paymentOrder(@Query("by") String by, @Query("amount") float amount);

    //问题详情
    @GET("/v1/issue/qa/{id}")
    Observable<BaseResponse<Question>> questionDetail(@Path("id") int id);

    //草稿箱 未发布的问题删除
    @PUT("/v1/issue/qa/{id}/delete")
    Observable<BaseResponse> questionDel(@Path("id") int id);

    //草稿箱 未发布的问题编辑操作
    @POST("/v1/issue/qa/{id}/save")
    Observable<BaseResponse> updateQuestion(@Path("id") int id, @Body Question question);
}
