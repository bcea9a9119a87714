/*
 * Shows the user's wallet balance and sends a withdrawal request for an amount the user types.
 * onCreate binds the views and sets the title, then initData fetches the wallet and stores its
 * cash value in the cash field, which the click handler later compares with the typed amount. Both
 * network calls go through a ProgressSubscriber that is added to the subscriberList held by the
 * base class. A successful withdrawal shows a toast and closes the screen, and the back row also
 * closes it.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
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
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueLikeData;
import com.torlavan.questions.model.UserWallet;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;

/**
 * 提现
 *
 */

public class WithdrawActivity extends BaseHasTitleActivity {

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Last balance read from the wallet response. It stays 0 until that response arrives, so until
     * then any nonzero amount fails the balance check; for example, 5 entered before the wallet
     * loads gives the above-balance message.
     */
    float cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding has to happen before initView and initData, because both of them write to bound
        // TextViews.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.tixian);
    }

    @Override
    protected void initData() {
        // Loads the wallet balance. If the response or its data is null, both cash and the
        // displayed amount keep their previous values.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<UserWallet>>() {
            @Override
            public void onNext(BaseResponse<UserWallet> userWalletBaseResponse) {
                if (userWalletBaseResponse != null && userWalletBaseResponse.getData() != null) {
                    cash = userWalletBaseResponse.getData().getCash();
                    tvAmount.setText("￥" + cash);
                }
            }
        }, this);
        RetrofitUtil.getInstance().userWallet(progressSubscriber);
        subscriberList.add(progressSubscriber);
    }


    @OnClick({R.id.ll_back, R.id.btn_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_tixian:
                // The checks run in this order: blank or not a number, zero, then above balance.
                // The request is sent only if all of them pass. The number check comes first
                // because Float.valueOf cannot parse an empty string or a lone ".".
                if (StringUtils.isBlank(etAmount.getText().toString())) {
                    ToastUtil.showMessage(R.string.qingshurutixianjine);
                    return;
                }
                try {
                    Float.valueOf(etAmount.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.showMessage(R.string.qingshurutixianjine);
                    return;
                }
                // Zero is tested on the parsed value, so inputs such as "0", "0.0" or "00" all
                // give the zero message.
                if (Float.valueOf(etAmount.getText().toString()).floatValue() == 0) {
                    ToastUtil.showMessage(R.string.tixianjinebunengweiling);
                    return;
                }
                // The text is parsed again here; with a balance of 100, an input of 100 passes and
                // 100.01 is rejected.
                if (Float.valueOf(etAmount.getText().toString()).floatValue() > cash) {
                    ToastUtil.showMessage(R.string.tixianjinebunengdayushengyujine);
                    return;
                }
                ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueLikeData>>() {
                    @Override
                    public void onNext(BaseResponse<IssueLikeData> issueLikeDataBaseResponse) {
                        // The response body is not read: any onNext call counts as success and
                        // closes the screen.
                        ToastUtil.showMessage(R.string.tixianchenggong);
                        finish();
                    }
                }, this);
                // The amount sent is parsed from the same text that passed the checks above, since
                // the field has not changed in between.
                RetrofitUtil.getInstance().userWalletCashdraw(progressSubscriber,Float.valueOf(etAmount.getText().toString()));
                subscriberList.add(progressSubscriber);
                break;
        }
    }
}
