package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.model.UserWallet;
import com.torlavan.questions.utils.ToastUtil;

/**
 * Entry to an issue: answer it free, or pay the issue's ticket price from the wallet for the
 * higher scores. Either way AnswerIssueActivity is started with this screen's extras (issue_id,
 * qids, join_user_list, title, ticket) and is_free.
 */
public class AnswerIssueRechargeActivity extends BaseHasTitleActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;
    @BindView(R.id.tv_my_ticket)
    TextView tvMyTicket;

    /**
     * Tickets the issue asks for a paid entry.
     */
    int ticket;
    /**
     * Tickets in the wallet; 0 until userWallet answers.
     */
    float myTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_issue_recharge);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ticket = getIntent().getIntExtra(AnswerIssueActivity.EXTRA_TICKET, 0);
        tvTitle.setText(getIntent().getStringExtra(AnswerIssueActivity.EXTRA_TITLE));
        tvTicket.setText(getString(R.string.recharge_ticket, ticket));
        tvMyTicket.setText(getString(R.string.recharge_my_ticket, "0"));
    }

    @Override
    protected void initData() {
        NoProgressSubscriber<BaseResponse<UserWallet>> subscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<UserWallet>>() {
            @Override
            public void onNext(BaseResponse<UserWallet> userWalletBaseResponse) {
                if (userWalletBaseResponse.getData() != null) {
                    myTicket = userWalletBaseResponse.getData().getTicket();
                    tvMyTicket.setText(getString(R.string.recharge_my_ticket, "" + (int) myTicket));
                }
            }
        }, this);
        RetrofitUtil.getInstance().userWallet(subscriber);
        subscriberList.add(subscriber);
    }

    @OnClick(R.id.btn_free)
    void onBtnFreeClick() {
        startAnswer(true);
    }

    @OnClick(R.id.btn_ticket)
    void onBtnTicketClick() {
        if (myTicket < ticket) {
            ToastUtil.showMessage(R.string.recharge_ticket_not_enough);
        } else {
            startAnswer(false);
        }
    }

    @OnClick(R.id.ll_back)
    void onBackClick() {
        finish();
    }

    private void startAnswer(boolean isFree) {
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        intent.putExtra(AnswerIssueActivity.EXTRA_IS_FREE, isFree);
        intent.setClass(this, AnswerIssueActivity.class);
        startActivity(intent);
        // Back from the questions goes to the list, not to this entry screen.
        finish();
    }
}
