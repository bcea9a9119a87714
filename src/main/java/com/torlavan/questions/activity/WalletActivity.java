/*
 * Shows the user's cash, ticket and qubi balances and links to their record screens and to the
 * withdraw, exchange and buy actions. initData fetches the wallet and writes the three balances
 * into their text views. It runs from onCreate and again from onResume, so the balances are
 * fetched again after returning from any screen opened here. The withdraw button first fetches the
 * logged-in user's details and opens WithdrawActivity only if that user has a non-blank open_id.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.model.User;
import com.torlavan.questions.model.UserWallet;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;

public class WalletActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.ll_amount_record)
    LinearLayout llAmountRecord;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;
    @BindView(R.id.ll_ticket_record)
    LinearLayout llTicketRecord;
    @BindView(R.id.btn_exchange_ticket)
    Button btnExchangeTicket;
    @BindView(R.id.btn_buy_ticket)
    Button btnBuyTicket;
    @BindView(R.id.tv_qubi)
    TextView tvQubi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.wodeqianbao);
    }

    @Override
    protected void initData() {
        // A null response or null data leaves the texts already on screen unchanged.
        ProgressSubscriber subscriberUser = new ProgressSubscriber(new SubscriberOnNextListener<BaseResponse<UserWallet>>() {
            @Override
            public void onNext(BaseResponse<UserWallet> userWalletBaseResponse) {
                if (userWalletBaseResponse != null && userWalletBaseResponse.getData() != null) {
                    // Prefixing "" hands setText a String, so a numeric balance is shown as text
                    // and an int is never taken as a string resource id.
                    tvAmount.setText("" + userWalletBaseResponse.getData().getCash());
                    tvTicket.setText("" + userWalletBaseResponse.getData().getTicket());
                    tvQubi.setText("" + userWalletBaseResponse.getData().getQufee());
                }
            }
        }, this);
        RetrofitUtil.getInstance().userWallet(subscriberUser);
        subscriberList.add(subscriberUser);
    }

    @OnClick({R.id.ll_back, R.id.ll_amount_record, R.id.btn_withdraw, R.id.btn_exchange_ticket, R.id.ll_ticket_record, R.id.btn_buy_ticket, R.id.ll_qubi_record})
    public void onViewClicked(View view) {
        // One Intent serves every navigation case; each case sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_amount_record:
                intent.setClass(this, CashRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_withdraw:
                // Withdrawal depends on freshly fetched user details: the fetched user is passed
                // to UserUtils.updateUserInfo, and its open_id decides whether WithdrawActivity
                // opens.
                NoProgressSubscriber subscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> userBaseResponse) {
                        if (userBaseResponse != null && userBaseResponse.getData() != null) {
                            UserUtils.updateUserInfo(userBaseResponse.getData());
                            //判断是否有openid
                            if (StringUtils.isNotBlank(userBaseResponse.getData().getOpen_id())) {
                                Intent intent = new Intent();
                                intent.setClass(WalletActivity.this, WithdrawActivity.class);
                                startActivity(intent);
                            } else {
                                // Without an open_id the withdrawal screen is not opened, and the
                                // qingxianbangdingweixin message is shown instead.
                                ToastUtil.showMessage(R.string.qingxianbangdingweixin);
                            }
                        }

                    }
                }, this);
                RetrofitUtil.getInstance().authUserDetail(subscriber, UserUtils.getLoginUserId());
                subscriberList.add(subscriber);
                break;
            case R.id.btn_exchange_ticket:
                intent.setClass(this, ExchangeTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ticket_record:
                intent.setClass(this, TicketLogActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_buy_ticket:
                intent.setClass(this, BuyTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_qubi_record:
                intent.setClass(this, QuBRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Calls initData on each resume, so balances changed on the withdraw, exchange or buy screens
     * show up on return; each call adds another subscriber to subscriberList.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
