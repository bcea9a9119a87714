/*
 * Signs a user in either with a phone number and an SMS code or through WeChat authorization, then
 * loads the full user record and opens HomeActivity. Asking for the SMS code may make the server
 * require a picture code first; that screen's answer returns through onActivityResult, is stored
 * in captchaId and captchaValue, and the code request is sent again. Both sign-in paths end in
 * loginSuccessGetUserDetail, which stores the user, fetches details by the stored id and starts
 * the home screen. Each network subscriber is added to the inherited subscriberList.
 */
package com.torlavan.questions.activity;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.AuthVercodeData;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 登录界面
 */
public class LoginActivity extends BaseHasTitleActivity {
    //图形验证码请求码
    public final int REQUESTCODE_GET_PIC_CODE = 1001;

    /**
     * Request code that PermissionGen matches to requestWriteExternalSuccess through the
     * annotation's requestCode.
     */
    private final int REQUESTCODE_WRITE_EXTERNAL_STORAGE = 0x001;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_checkcode)
    EditText etCheckcode;
    @BindView(R.id.tv_get_checkcode)
    TextView tvGetCheckcode;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.button_login)
    Button buttonLogin;
    /**
     * Filled only from the picture-code result in onActivityResult and sent with every later SMS
     * code request; both stay null until that screen has returned OK.
     */
    String captchaId;
    String captchaValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * One handler for the back arrow, the get-code text, the login button and the WeChat icon,
     * chosen by view id.
     */
    @OnClick({R.id.ll_back, R.id.tv_get_checkcode, R.id.button_login, R.id.iv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_checkcode:
                getPhoneCheckCode();
                break;
            case R.id.button_login:
                // The phone and SMS code must both be non-blank before any request is made; each
                // failure shows its own toast and stops.
                if (StringUtils.isBlank(etPhone.getText().toString())) {
                    ToastUtil.showMessage(R.string.shoujihaobunengweikong);
                    return;
                }
                if (StringUtils.isBlank(etCheckcode.getText().toString())) {
                    ToastUtil.showMessage(R.string.qingshuruyanzhengma);
                    return;
                }
                // The success callback acts only when the response carries a user; a response with
                // null data leaves the user on this screen with no message.
                ProgressSubscriber authLoginSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> userBaseResponse) {
                        if (userBaseResponse.getData() != null) {
                            loginSuccessGetUserDetail(userBaseResponse);
                        }
                    }
                }, this);
                // The invite code is optional and is sent as typed, even when empty.
                RetrofitUtil.getInstance().authLogin(authLoginSubscriber, etPhone.getText().toString(), etCheckcode.getText().toString(), etInviteCode.getText().toString());
                subscriberList.add(authLoginSubscriber);
                break;
            case R.id.iv_wechat:
                // Earlier WeChat authorization is removed first, then platform info is requested
                // with umAuthListener, whose onComplete carries the sign-in forward.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the WeChat click and requestWriteExternalSuccess, so onComplete handles WeChat, QQ
     * and Sina replies, each with its own map keys and kind value.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            PunchLog.d(TAG, "Authorize succeed");
            PunchLog.d("debug", "授权成功");
            User user = new User();
            String gender = data.get("gender");
            // Platforms are matched by enum name; for any other platform the user is sent with
            // only its sex set, or with nothing set.
            if (platform.name().equals(SHARE_MEDIA.WEIXIN.name())) { //微信登陆返回
                user.setOpen_id(data.get("openid"));
                user.setNickname(data.get("screen_name"));
                user.setAvatar(data.get("profile_image_url"));
                user.setUnionid(data.get("unionid"));
                user.setKind(10);
            } else if (platform.name().equals(SHARE_MEDIA.QQ.name())) {    //qq登陆返回
                user.setOpen_id(data.get("openid"));
                user.setNickname(data.get("name"));
                user.setAvatar(data.get("iconurl"));
                user.setUnionid(data.get("unionid"));
                user.setKind(20);
            } else if (platform.name().equals(SHARE_MEDIA.SINA.name())) {   //新浪登陆返回
                user.setOpen_id(data.get("uid"));
                user.setNickname(data.get("name"));
                user.setAvatar(data.get("iconurl"));
                user.setKind(30);
            }
            // Only the exact values "男" and "女" set sex to 1 and 2; a missing or different gender
            // leaves sex unset.
            if (StringUtils.isNotBlank(gender) && "男".equals(gender)) {
                user.setSex(1);
            } else if (StringUtils.isNotBlank(gender) && "女".equals(gender)) {
                user.setSex(2);
            }

            PunchLog.d("debug", "授权登录 user：" + user.toString());
            // Same handling as the phone login: a non-null user goes on to
            // loginSuccessGetUserDetail.
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<User>>() {
                @Override
                public void onNext(BaseResponse<User> userBaseResponse) {
                    if (userBaseResponse.getData() != null) {
                        loginSuccessGetUserDetail(userBaseResponse);
                    }
                }
            }, LoginActivity.this);
            RetrofitUtil.getInstance().authOauthLogin(progressSubscriber, user);
            subscriberList.add(progressSubscriber);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            PunchLog.d(TAG, "Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            PunchLog.d(TAG, "Authorize cancel");
        }
    };

    /**
     * Stores the login response first; the detail request then takes its id from
     * UserUtils.getLoginUserId(), read after that store, so the order of these steps matters.
     */
    private void loginSuccessGetUserDetail(BaseResponse<User> userBaseResponse) {
        UserUtils.initLocalStorageUserData(userBaseResponse.getData());
        PunchLog.d("debug", "loginSuccessGetUserDetail　:" + userBaseResponse.getData());
        NoProgressSubscriber<BaseResponse<User>> subscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                // On success the fuller record replaces the stored one, and HomeActivity is told
                // through is_need_update_data that it should refresh.
                if (userBaseResponse != null && userBaseResponse.getData() != null) {
                    UserUtils.initLocalStorageUserData(userBaseResponse.getData());

                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                    intent.putExtra("is_need_update_data", true);
                    startActivity(intent);

                }
            }
        }, this);
        RetrofitUtil.getInstance().authUserDetail(subscriber, UserUtils.getLoginUserId());
        subscriberList.add(subscriber);
    }

    /**
     * Requests an SMS code for the typed phone, passing any stored picture-code answer; the
     * response decides between the picture-code screen, an error toast and the countdown.
     */
    void getPhoneCheckCode() {
        if (StringUtils.isBlank(etPhone.getText().toString())) {
            ToastUtil.showMessage(R.string.shoujihaobunengweikong);
            return;
        }
        ProgressSubscriber userVercdeSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<AuthVercodeData>>() {
            @Override
            public void onNext(BaseResponse<AuthVercodeData> response) {
                // Null data is the success case here: the code was sent, so the resend countdown
                // starts.
                if (response.getData() != null) {
                    // captcha 1 means a picture code is needed; the answer comes back in
                    // onActivityResult under REQUESTCODE_GET_PIC_CODE.
                    if (response.getData().getCaptcha() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, LoginGraphicalCodeActivity.class);
                        startActivityForResult(intent, REQUESTCODE_GET_PIC_CODE);
                    } else if (response.getData().getCode() == 10025) {//缺少参数
                        ToastUtil.showMessage(R.string.queshaocanshu);
                    } else if (response.getData().getCode() == 10026) {//验证码输入错误
                        ToastUtil.showMessage(R.string.yanzhengmashurucuowu);
                    }
                } else {
                    startCountDown();
                }
            }
        }, this);
        RetrofitUtil.getInstance().authVercde(userVercdeSubscriber, etPhone.getText().toString(), captchaId, captchaValue);
        subscriberList.add(userVercdeSubscriber);
    }

    /**
     * 获取验证码按钮倒计时
     */
    public void startCountDown() {
        // Counts 59 down to 0 over 60 seconds, roughly one step per second; at 30 seconds the
        // fraction is 0.5, so the value is 59 - 29.5 = 29.5 and the text shows 29.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(59, 0).setDuration(60000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer now = (Integer) animation.getAnimatedValue();
                tvGetCheckcode.setText(getResources().getString(R.string.shouchongshi, now + ""));
            }
        });
        // Returning the input unchanged makes the countdown linear instead of the default
        // ease-in-out, so each number stays on screen for about a second.
        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The get-code text cannot be tapped while counting, and the end callback restores
                // both its label and its clickability.
                tvGetCheckcode.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvGetCheckcode.setText(R.string.huoquyanzhengma);
                tvGetCheckcode.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the sharing SDK so the QQ and Sina authorization results can reach
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (REQUESTCODE_GET_PIC_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            captchaValue = data.getStringExtra(LoginGraphicalCodeActivity.EXTRA_CAPTCHA_VALUE);
            captchaId = data.getStringExtra(LoginGraphicalCodeActivity.EXTRA_CAPTCHA_ID);
            // Retries the SMS request only when both picture-code values came back; a cancelled or
            // blank result leaves the earlier values in place.
            if (StringUtils.isNotBlank(captchaValue) && StringUtils.isNotBlank(captchaId)) {
                getPhoneCheckCode();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen dispatches the result to the method annotated for the matching request
        // code, here requestWriteExternalSuccess.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Once REQUESTCODE_WRITE_EXTERNAL_STORAGE is granted, QQ authorization starts with the shared
     * listener.
     */
    @PermissionSuccess(requestCode = REQUESTCODE_WRITE_EXTERNAL_STORAGE)
    public void requestWriteExternalSuccess() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
    }
}
