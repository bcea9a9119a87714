/*
 * Lets the logged-in user move the account to a new phone number in two steps. Step one sends a
 * code to the current number and checks it with verifyCheck. Success hides step one and shows step
 * two, where a code is requested for the new number and userPhoneChange is called with both.
 * Either code request may come back asking for an image code. The screen then opens
 * LoginGraphicalCodeActivity, stores the returned id and value for that number, and repeats the
 * request with them. A send that returns no data starts a 60-second countdown on the tapped
 * button.
 */
package com.torlavan.questions.activity;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.AuthVercodeData;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;

/**
 * 修改绑定手机
 */
public class ChangeBindMobileActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.step_1)
    LinearLayout step1;
    @BindView(R.id.tv_old_phone)
    TextView tvOldPhone;
    @BindView(R.id.et_checkcode)
    EditText etCheckcode;
    @BindView(R.id.tv_get_checkcode)
    TextView tvGetCheckcode;
    @BindView(R.id.button_check)
    Button buttonCheck;
    @BindView(R.id.step_2)
    LinearLayout step2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_checkcode_new)
    EditText etCheckcodeNew;
    @BindView(R.id.tv_get_checkcode_new)
    TextView tvGetCheckcodeNew;
    @BindView(R.id.button_commit)
    Button buttonCommit;

    /**
     * Image-code answer for the current number. It stays null until LoginGraphicalCodeActivity
     * returns one, and is then sent with every later code request for that number.
     */
    String captchaValue;
    String captchaId;
    /**
     * The same pair for the new number, kept apart so the two flows never reuse each other's
     * answer.
     */
    String captchaValueNew;
    String captchaIdNew;
    /**
     * Request codes that tell onActivityResult which number's image code came back.
     */
    public final int REQUESTCODE_OLD_PHONE_GET_PIC_CODE = 1001;
    public final int REQUESTCODE_NEW_PHONE_GET_PIC_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_mobile);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The masked number is shown only when a login phone exists, since getShortPhone reads its
        // length.
        String phone = UserUtils.getLoginUserPhone();
        if (StringUtils.isNotBlank(phone)) {
            tvOldPhone.setText(getShortPhone());
        }
    }

    /**
     * 将手机号中间4位用 * 代替
     */
    private String getShortPhone() {
        String phone = UserUtils.getLoginUserPhone();
        // Only 11-character numbers are masked. For 12345678901, characters 0–2 and 7–10 are kept,
        // giving 123****8901; any other length is returned unchanged.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return phone;
    }

    @OnClick({R.id.ll_back, R.id.tv_get_checkcode_new, R.id.button_commit, R.id.tv_get_checkcode, R.id.button_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_checkcode_new://新手机号获取验证码
                getNewPhoneCheckCode();
                break;
            case R.id.button_commit:
                // The new number and its code must both be non-blank before the change is sent;
                // each missing value shows its own toast.
                if(StringUtils.isBlank(etPhone.getText().toString())){
                    ToastUtil.showMessage(R.string.shoujihaobunengweikong);
                }else if(StringUtils.isBlank(etCheckcodeNew.getText().toString())){
                    ToastUtil.showMessage(R.string.qingshuruyanzhengma);
                }else{
                    ProgressSubscriber<BaseResponse> progressSubscriber = new ProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            ToastUtil.showMessage(R.string.shoujihaogenghuanchenggong);
                            // The User passed to updateUserInfo has only the new phone set.
                            User user = new User();
                            user.setPhone(etPhone.getText().toString());
                            UserUtils.updateUserInfo(user);
                            // The screen closes 1000 ms after the success toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }, this);
                    RetrofitUtil.getInstance().userPhoneChange(progressSubscriber, etPhone.getText().toString(), etCheckcodeNew.getText().toString());
                    subscriberList.add(progressSubscriber);
                }
                break;
            case R.id.tv_get_checkcode://获取旧手机号验证码
                getOldPhoneCheckCode();
                break;
            case R.id.button_check://旧手机号验证码验证
                checkOldPhoneVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码接口
     */
    void getOldPhoneCheckCode() {
        // Checks the shown label, which holds the masked number; the request itself uses
        // UserUtils.getLoginUserPhone().
        if (StringUtils.isBlank(tvOldPhone.getText().toString())) {
            ToastUtil.showMessage(R.string.shoujihaobunengweikong);
        } else {
            ProgressSubscriber<BaseResponse<AuthVercodeData>> userVercdeSubscriber =
                    new ProgressSubscriber<BaseResponse<AuthVercodeData>>(new SubscriberOnNextListener<BaseResponse<AuthVercodeData>>() {
                        @Override
                        public void onNext(BaseResponse<AuthVercodeData> response) {
                            //如果不用显示图形验证码了，就走下面这步，开始倒计时
                            if (response.getData() != null) {
                                // Data with captcha 1 means an image code is needed. Two specific
                                // codes each show a toast, any other data does nothing, and no
                                // countdown starts in any of these cases.
                                if (response.getData().getCaptcha() == 1) {//用户需要输入图形验证码
                                    Intent intent = new Intent();
                                    intent.setClass(ChangeBindMobileActivity.this, LoginGraphicalCodeActivity.class);
                                    startActivityForResult(intent, REQUESTCODE_OLD_PHONE_GET_PIC_CODE);
                                } else if (response.getData().getCode() == 10025) {
                                    ToastUtil.showMessage(R.string.queshaocanshu);
                                } else if (response.getData().getCode() == 10026) {
                                    ToastUtil.showMessage(R.string.yanzhengmashurucuowu);
                                }
                            } else {
                                // Only a response with null data counts as sent and starts the
                                // countdown on the current-number button.
                                startCountDown(tvGetCheckcode);
                            }
                        }
                    }, ChangeBindMobileActivity.this);
            // captchaId and captchaValue are null on the first attempt and hold the image-code
            // answer on retries from onActivityResult.
            RetrofitUtil.getInstance().authVercde(userVercdeSubscriber, UserUtils.getLoginUserPhone(), captchaId, captchaValue);
            subscriberList.add(userVercdeSubscriber);
        }
    }

    /**
     * 发送验证码接口
     */
    void getNewPhoneCheckCode() {
        if (StringUtils.isBlank(etPhone.getText().toString())) {
            ToastUtil.showMessage(R.string.shoujihaobunengweikong);
        } else {
            ProgressSubscriber<BaseResponse<AuthVercodeData>> userVercdeSubscriber =
                    new ProgressSubscriber<BaseResponse<AuthVercodeData>>(new SubscriberOnNextListener<BaseResponse<AuthVercodeData>>() {
                        @Override
                        public void onNext(BaseResponse<AuthVercodeData> response) {
                            //如果不用显示图形验证码了，就走下面这步，开始倒计时
                            if (response.getData() != null) {
                                if (response.getData().getCaptcha() == 1) {//用户需要输入图形验证码
                                    Intent intent = new Intent();
                                    intent.setClass(ChangeBindMobileActivity.this, LoginGraphicalCodeActivity.class);
                                    startActivityForResult(intent, REQUESTCODE_NEW_PHONE_GET_PIC_CODE);
                                } else if (response.getData().getCode() == 10025) {
                                    ToastUtil.showMessage(R.string.queshaocanshu);
                                } else if (response.getData().getCode() == 10026) {
                                    ToastUtil.showMessage(R.string.yanzhengmashurucuowu);
                                }
                            } else {
                                startCountDown(tvGetCheckcodeNew);
                            }
                        }
                    }, ChangeBindMobileActivity.this);
            // Sends the typed new number along with the new number's own image-code pair.
            RetrofitUtil.getInstance().authVercde(userVercdeSubscriber, etPhone.getText().toString(), captchaIdNew, captchaValueNew);
            subscriberList.add(userVercdeSubscriber);
        }
    }

    //开始倒计时动画
    public void startCountDown(final TextView tvGetCheckcodeTemp) {
        // ofInt(59, 0) runs over 60000 ms with the linear interpolator below. At 30 s the fraction
        // is 0.5 and the value is (int)(59 - 29.5) = 29, so the label counts down about once per
        // second.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(59, 0).setDuration(60 * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                tvGetCheckcodeTemp.setText(getResources().getString(R.string.shouchongshi, value + ""));
            }
        });

        // Identity interpolator, so elapsed time maps straight to the animated fraction instead of
        // ValueAnimator's default ease-in-out curve.
        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button stops taking taps while counting, so another code cannot be
                // requested; onAnimationEnd restores its label and clickability.
                tvGetCheckcodeTemp.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvGetCheckcodeTemp.setText(R.string.huoquyanzhengma);
                tvGetCheckcodeTemp.setClickable(true);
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
        // The request code picks which number's pair is updated. Results other than RESULT_OK, or
        // with no data, leave the stored pair untouched.
        if (requestCode == REQUESTCODE_OLD_PHONE_GET_PIC_CODE) {//旧手机号获取图形验证码
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    captchaValue = data.getStringExtra("captchaValue");
                    captchaId = data.getStringExtra("captchaId");
                    // The code request is retried only when both id and value came back non-blank.
                    // Otherwise the fields keep what was read, and nothing is sent.
                    if(StringUtils.isNotBlank(captchaValue) && StringUtils.isNotBlank(captchaId)) {
                        getOldPhoneCheckCode();
                    }
                }
            }
        } else if (requestCode == REQUESTCODE_NEW_PHONE_GET_PIC_CODE) {//新手机号获取图形验证码
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    captchaValueNew = data.getStringExtra("captchaValue");
                    captchaIdNew = data.getStringExtra("captchaId");
                    if(StringUtils.isNotBlank(captchaValueNew) && StringUtils.isNotBlank(captchaIdNew)) {
                        getNewPhoneCheckCode();
                    }
                }
            }
        }
    }

    /**
     * 旧手机号验证验证码
     */
    public void checkOldPhoneVerifyCode() {
        // Only the typed code is checked here; it is verified against the login phone from
        // UserUtils, not the masked label.
        if (StringUtils.isBlank(etCheckcode.getText().toString())) {
            ToastUtil.showMessage(R.string.qingshuruyanzhengma);
        } else {
            ProgressSubscriber<BaseResponse> progressSubscriber = new ProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    // Success swaps the visible step; the step one views stay bound but hidden.
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.VISIBLE);
                }
            }, this);
            RetrofitUtil.getInstance().verifyCheck(progressSubscriber, UserUtils.getLoginUserPhone(), etCheckcode.getText().toString());
            subscriberList.add(progressSubscriber);
        }
    }
}
