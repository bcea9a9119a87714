/*
 * Fetches the user's earnings summary and shows it in two labels: total cash rounded to a whole
 * number, and the plain cash value unrounded. The home screen opens it at most once per calendar
 * day. Either the close icon or the OK button finishes it. The guide image opens WebViewActivity
 * with a title and a page address passed as extras.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.UserTotalSummaryData;

public class HomeRewardDialogActivity extends BaseHasTitleActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_total_cash)
    TextView tvTotalCash;
    @BindView(R.id.tv_yesterday_cash)
    TextView tvYesterdayCash;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_reward_dialog);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<UserTotalSummaryData>>(new SubscriberOnNextListener<BaseResponse<UserTotalSummaryData>>() {
            @Override
            public void onNext(BaseResponse<UserTotalSummaryData> userTotalSummaryDataBaseResponse) {
                if (userTotalSummaryDataBaseResponse != null && userTotalSummaryDataBaseResponse.getData() != null) {
                    // Math.round drops the fraction only from the total; a total of 12.6 shows as
                    // ¥13. The second label prints getCash as it is.
                    tvTotalCash.setText("¥" + Math.round(userTotalSummaryDataBaseResponse.getData().getTotalCash()));
                    tvYesterdayCash.setText("¥" + userTotalSummaryDataBaseResponse.getData().getCash());
                }
            }
        }, this);
        RetrofitUtil.getInstance().userTotalSummary(noProgressSubscriber);
        // A null response or null data leaves both labels with their layout text.
        subscriberList.add(noProgressSubscriber);
    }

    @OnClick({R.id.iv_close, R.id.iv_home_dialog_guide, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // WebViewActivity receives the page title and address through the "title" and "url"
            // extras.
            case R.id.iv_home_dialog_guide:
                Intent intent = new Intent();
                intent.putExtra("title", getString(R.string.zhuanqiangonglue));
                intent.putExtra("url", "http://qa.rewards.example/newApp/rule.html");
                intent.setClass(HomeRewardDialogActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                finish();
                break;
        }
    }
}
