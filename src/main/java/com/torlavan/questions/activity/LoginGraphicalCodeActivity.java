/*
 * Shows a picture code fetched from the server and hands the user's answer back to the calling
 * screen. On start, and each time the image is tapped, verifyCaptcha is called; the reply supplies
 * a captchaId and a base64 PNG that is decoded into the image view. The check button returns
 * captchaId with the typed text under the two EXTRA keys with RESULT_OK, and LoginActivity reads
 * them in onActivityResult.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.VerifyCaptchaData;
import com.torlavan.questions.utils.Base64Utils;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;

import rx.Subscriber;

public class LoginGraphicalCodeActivity extends BaseHasTitleActivity {
    /**
     * Result extra keys; the caller reads the values back by these same constants.
     */
    public static final String EXTRA_CAPTCHA_ID = "captchaId";
    public static final String EXTRA_CAPTCHA_VALUE = "captchaValue";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_checkcode)
    EditText etCheckcode;
    @BindView(R.id.iv_graphical_code)
    ImageView ivGraphicalCode;
    @BindView(R.id.button_check)
    Button buttonCheck;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Replaced on each image load, so the id returned always belongs to the latest picture shown.
     */
    String captchaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_graphical_code);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getImageCheckCode();
    }

    /**
     * 请求图形验证码数据
     */
    private void getImageCheckCode() {
        Subscriber<BaseResponse<VerifyCaptchaData>> subscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<VerifyCaptchaData>>() {
            @Override
            public void onNext(BaseResponse<VerifyCaptchaData> verifyCaptchaDataBaseResponse) {
                if (verifyCaptchaDataBaseResponse.getData() != null) {
                    captchaId = verifyCaptchaDataBaseResponse.getData().getCaptchaId();
                    String data = verifyCaptchaDataBaseResponse.getData().getData();
                    if (StringUtils.isNotBlank(data)) {
                        // The server sends a data URI; its PNG prefix is removed so only the
                        // base64 body is decoded, and a blank body leaves the old image.
                        ivGraphicalCode.setImageBitmap(Base64Utils.base64ToBitmap(data.replace("data:image/png;base64,","")));
                    }
                }
            }
        }, this);
        RetrofitUtil.getInstance().verifyCaptcha(subscriber);
        subscriberList.add(subscriber);
    }

    /**
     * 验证按钮事件监听
     */
    @OnClick(R.id.button_check)
    public void onViewClicked() {
        // Returns silently until a picture has loaded, so no result can leave without an id.
        if (StringUtils.isBlank(captchaId)) {
            return;
        }
        if (StringUtils.isBlank(etCheckcode.getText().toString())) {
            ToastUtil.showMessage(R.string.qingshurutuxingyanzhengma);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CAPTCHA_ID, captchaId);
            intent.putExtra(EXTRA_CAPTCHA_VALUE, etCheckcode.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 返回Activity
     */
    @OnClick(R.id.ll_back)
    public void onViewLlBackClicked() {
        finish();
    }

    /**
     * 图形验证码点击刷新
     */
    @OnClick(R.id.iv_graphical_code)
    public void onIvGraphicalViewClicked() {
        // Loads a fresh picture and a new captchaId, so an answer to the old image would not
        // match.
        getImageCheckCode();
    }
}
