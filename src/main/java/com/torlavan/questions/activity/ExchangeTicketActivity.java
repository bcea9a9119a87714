/*
 * Lets the user turn wallet cash into tickets at ten tickets per unit of cash. On creation it
 * binds the views, attaches a text watcher that recomputes the ticket count from the typed amount,
 * and fetches the wallet to learn the available cash. The exchange button checks the typed amount
 * against that cash and then sends the ticket count to the server. When the server responds, it
 * shows a toast and closes. Each request's subscriber is added to the inherited subscriberList.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ExchangeTicketActivity extends BaseHasTitleActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.btn_exchange)
    Button btnExchange;
    @BindView(R.id.et_exchange_amount)
    EditText etExchangeAmount;
    @BindView(R.id.tv_exchange_ticket)
    TextView tvExchangeTicket;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Always exchangeCash * 10 and kept in step by the text watcher. This, not the cash amount, is
     * what the server is sent.
     */
    int exchangeTicket;
    /**
     * Whole cash amount parsed from the input field; the watcher sets it to 0 when the field is
     * blank.
     */
    int exchangeCash;
    /**
     * Wallet balance from the server. It stays 0 until the wallet response arrives, so before then
     * any positive amount fails the balance check in onViewClicked.
     */
    float cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_ticket);
        // Views must be bound before initView and initData, because both write to the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.duihuanbiquan);
        etExchangeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "12" sets exchangeCash to 12 and shows 120 tickets. Clearing the field
                // resets both to 0 so the button check rejects it.
                if (StringUtils.isNotBlank(s.toString())) {
                    exchangeCash = Integer.valueOf(s.toString());
                    exchangeTicket = exchangeCash * 10;
                    tvExchangeTicket.setText("" + (exchangeTicket));
                } else {
                    exchangeCash = 0;
                    exchangeTicket = 0;
                    tvExchangeTicket.setText("" + (exchangeTicket));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseResponse<UserWallet>>(new SubscriberOnNextListener<BaseResponse<UserWallet>>() {
            @Override
            public void onNext(BaseResponse<UserWallet> userWalletBaseResponse) {
                // A null response or null data leaves cash and the label unchanged.
                if (userWalletBaseResponse != null && userWalletBaseResponse.getData() != null) {
                    cash = userWalletBaseResponse.getData().getCash();
                    tvAmount.setText("￥" + (cash));
                }
            }
        }, this);
        RetrofitUtil.getInstance().userWallet(progressSubscriber);
        // Registered with the inherited list, like every request on this screen.
        subscriberList.add(progressSubscriber);
    }

    @OnClick({R.id.ll_back, R.id.btn_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_exchange:
                // The blank check runs before the zero check, and both show the same prompt, so an
                // empty field and a typed 0 look the same to the user.
                if (StringUtils.isBlank(etExchangeAmount.getText().toString())) {
                    ToastUtil.showMessage(R.string.qingxianshuruduihuanjine);
                    return;
                }
                if (exchangeCash == 0) {
                    ToastUtil.showMessage(R.string.qingxianshuruduihuanjine);
                    return;
                }
                // Compares the int amount with the float balance. With cash 15.5, typing 16 is
                // rejected and typing 15 passes.
                if (exchangeCash > cash) {
                    ToastUtil.showMessage(R.string.duihuanjinebunengdayudangqianjine);
                    return;
                }
                // The response body is ignored: any delivered response is treated as a successful
                // exchange.
                ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseResponse<IssueLikeData>>(new SubscriberOnNextListener<BaseResponse<IssueLikeData>>() {
                    @Override
                    public void onNext(BaseResponse<IssueLikeData> issueLikeDataBaseResponse) {
                        ToastUtil.showMessage(R.string.duihuanchenggong);
                        ExchangeTicketActivity.this.finish();
                    }
                }, this);
                // The ticket count is sent, not the cash. Typing 15 sends 150.
                RetrofitUtil.getInstance().userWalletExchange(progressSubscriber, exchangeTicket);
                subscriberList.add(progressSubscriber);
                break;
        }
    }
}
