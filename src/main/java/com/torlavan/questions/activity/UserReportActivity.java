/*
 * Lets the user send a written report about another user whose id arrives in the EXTRA_USER_ID
 * intent extra. Tapping the right-hand text in the title bar sends the entered text together with
 * that id. A successful response shows a confirmation, clears the field and closes the screen.
 * Blank input only shows a prompt and sends nothing.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;

public class UserReportActivity extends BaseHasTitleActivity {

    /**
     * Callers must put the reported user's id under this key; without it getStringExtra returns
     * null and userId stays null.
     */
    public static final String EXTRA_USER_ID = "user_id";

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_dividing)
    TextView tvDividing;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;

    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                if (StringUtils.isNotBlank(et.getText().toString())) {
                    NoProgressSubscriber subscriber = new NoProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {

                        @Override
                        public void onNext(BaseResponse responseBody) {
                            // If the response is not successful, the screen stays open and keeps
                            // the text, so the user can send again.
                            if (responseBody.isSuccess()) {
                                ToastUtil.showMessage(R.string.jubaochenggong);
                                et.setText("");
                                finish();
                            }
                        }
                    }, this);
                    RetrofitUtil.getInstance().userReport(subscriber, userId, et.getText().toString());
                } else {
                    // Shown instead of sending when the field is blank.
                    ToastUtil.showMessage(R.string.qingshurujubaoneirong);
                }
                break;
        }
    }
}
