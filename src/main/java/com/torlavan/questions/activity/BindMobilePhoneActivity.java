/*
 * Lets the user bind a new phone number: one tap requests an SMS code for the entered number,
 * another submits the number and code. The code request may instead answer that an image captcha
 * is needed. The activity then opens LoginGraphicalCodeActivity for result, keeps the returned
 * captcha id and value in fields and repeats the request with them. After a successful change it
 * stores the phone in the local user record and, two seconds later, finishes with RESULT_OK. Every
 * request subscriber goes into subscriberList so the base class cancels it on destroy.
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

public class BindMobilePhoneActivity extends BaseHasTitleActivity {


    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_back) LinearLayout llBack;
    @BindView(R.id.tv_right) TextView tvRight;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.et_checkcode_new) EditText etCheckcodeNew;
    @BindView(R.id.tv_get_checkcode_new) TextView tvGetCheckcodeNew;
    @BindView(R.id.button_commit) Button buttonCommit;
    public final int REQUESTCODE_OLD_PHONE_GET_PIC_CODE = 1001;
    /**
     * Matched in onActivityResult to recognise the result coming back from the captcha screen.
     */
    public final int REQUESTCODE_NEW_PHONE_GET_PIC_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_phone);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    /**
     * 登录获取图形验证码
     */
    String captchaValueNew;
    /**
     * Like captchaValueNew, filled only from the captcha screen's result; until then both are null
     * and are passed as null to the code request.
     */
    String captchaIdNew;

    /**
     * Before the commit request is sent, a blank phone number or a blank code shows a toast and
     * returns without sending anything.
     */
    @OnClick({R.id.ll_back, R.id.tv_get_checkcode_new, R.id.button_commit})
    public void onViewClicked(View
                                      view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_get_checkcode_new:
                getNewPhoneCheckCode();
                break;

            case R.id.button_commit:
                if (StringUtils.isBlank(etPhone.getText().toString())) {
                    ToastUtil.showMessage(R.string.shoujihaobunengweikong);
                    return;
                }
                if (StringUtils.isBlank(etCheckcodeNew.getText().toString())) {
                    ToastUtil.showMessage(R.string.qingshuruyanzhengma);
                    return;
                }
                // On success the new number goes into a fresh User passed to
                // UserUtils.updateUserInfo. setResult and finish run 2000 ms later, so the success
                // toast appears while this screen is still showing.
                ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new
                                                                                         SubscriberOnNextListener<BaseResponse>() {


                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtil.showMessage(R.string.shoujihaogenghuanchenggong);
                        User user = new User();
                        user.setPhone(etPhone.getText().toString());
                        UserUtils.updateUserInfo(user);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 2000);

                    }
                }, BindMobilePhoneActivity.this);

                RetrofitUtil.getInstance().userPhoneChange(progressSubscriber, etPhone.getText().toString(), etCheckcodeNew.getText().toString());
                subscriberList.add(progressSubscriber);

                break;


        }
    }

    /**
     * Sends the entered number together with whatever captcha id and value are stored; a blank
     * number only shows a toast.
     */
    void getNewPhoneCheckCode() {
        if (StringUtils.isBlank(etPhone.getText().toString())) {
            ToastUtil.showMessage(R.string.shoujihaobunengweikong);
            return;
        } else {
            ProgressSubscriber userVercdeSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<AuthVercodeData>>() {

                @Override
                public void onNext(BaseResponse<AuthVercodeData> response) {
                    // A response with no data is taken to mean the code was sent, so the resend
                    // countdown starts. Otherwise the data's captcha flag or error code picks the
                    // branch, and a code other than 10025 or 10026 gets no feedback.
                    if (response.getData() == null) {
                        startCountDown(tvGetCheckcodeNew);
                    } else if (response.getData().getCaptcha() == 1) {//获取验证码是否带有图形验证码
                        Intent intent = new Intent();
                        intent.setClass(BindMobilePhoneActivity.this, LoginGraphicalCodeActivity.class);
                        startActivityForResult(intent, REQUESTCODE_NEW_PHONE_GET_PIC_CODE);

                    } else if (response.getData().getCode() == 10025) { //缺少参数
                        ToastUtil.showMessage(R.string.queshaocanshu);

                    } else if (response.getData().getCode() == 10026) { //验证码输入错误
                        ToastUtil.showMessage(R.string.yanzhengmashurucuowu);
                    }

                }
            }, BindMobilePhoneActivity.this);

            RetrofitUtil.getInstance().authVercde(userVercdeSubscriber, etPhone.getText().toString(), captchaIdNew, captchaValueNew);
            subscriberList.add(userVercdeSubscriber);


        }
    }

    /**
     * Counts 59 down to 0 over 60 000 ms, showing the remaining seconds in the given view. The
     * view stays unclickable until the end, when its original label returns.
     */
    public void startCountDown(final TextView tvGetCheckcodeTemp) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(59, 0).setDuration(60 * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The int value is truncated: at 30 s the fraction is 0.5, giving (int)(59 - 29.5)
                // = 29.
                Integer value = (Integer) animation.getAnimatedValue();
                tvGetCheckcodeTemp.setText(getResources().getString(R.string.shouchongshi, "" + value));
            }
        });

        // Identity interpolation replaces ValueAnimator's default accelerate-decelerate curve, so
        // each number shows for about one second.
        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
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

        // Only a RESULT_OK result from the captcha screen that carries data is used. The code
        // request is retried only when both values are non-blank; otherwise the fields are just
        // overwritten.
        if (requestCode == REQUESTCODE_NEW_PHONE_GET_PIC_CODE && resultCode == RESULT_OK && data != null) {
            captchaValueNew = data.getStringExtra("captchaValue");
            captchaIdNew = data.getStringExtra("captchaId");
            if (StringUtils.isNotBlank(captchaValueNew) && StringUtils.isNotBlank(captchaIdNew)) {
                getNewPhoneCheckCode();
            }
        }
    }

}
