/*
 * Lets the user pick a category and enter a title, then publishes the issue named by the iid extra
 * and opens PublishIssueSuccessActivity. initData reads the extras and loads the category list
 * into issueCategoryItemAdapter. A tap on a row records the choice in both the adapter and
 * category_id. onViewClicked checks that a category is chosen and a title is entered before it
 * sends the release request. On success it passes the title, a share URL, the author's nickname
 * and iid on to the success screen.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueCategoryItemAdapter;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.utils.CheckBlankUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

import kr.co.namee.permissiongen.PermissionSuccess;

public class PublishIssueActivity extends BaseHasTitleActivity {
    public static final String EXTRA_TOTAL_QUESTION_NUM = "total_question_num";
    public static final String EXTRA_IID = "iid";

    @BindView(R.id.tv_total_question_num)
    TextView tv_total_question_num;
    @BindView(R.id.et_title)
    EditText et_title;
    /**
     * -1 means no category has been chosen yet; a tap replaces it with that category's id, and
     * onViewClicked checks it before publishing.
     */
    int category_id = -1;
    @BindView(R.id.button_publish)
    Button buttonPublish;
    /**
     * Taken from EXTRA_IID, 0 when absent; sent with the release request and written into the
     * share URL.
     */
    int iid;
    int total_question_num;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    IssueCategoryItemAdapter issueCategoryItemAdapter;
    private final int REQUESTCODE_READ_EXTERNAL_STORAGE = 102;//读取权限

    public final int REQUESTCODE_SELECT_ISSUE_CATEGORY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_issue);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        issueCategoryItemAdapter = new IssueCategoryItemAdapter(this);
        rv_category.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_category.setAdapter(issueCategoryItemAdapter);
        issueCategoryItemAdapter.setOnItemClickListener(new IssueCategoryItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, IssueCategory data, int position) {
                // The adapter keeps its own selected id for drawing rows, so it and category_id
                // are set together; notifyDataSetChanged rebinds every row against the new
                // selected id.
                issueCategoryItemAdapter.setSelectedCategoryId(data.getId());
                category_id = data.getId();

                issueCategoryItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        iid = getIntent().getIntExtra(EXTRA_IID, 0);
        total_question_num = getIntent().getIntExtra(EXTRA_TOTAL_QUESTION_NUM, 0);
        // 0 is both the default and the not-passed value, so a zero count leaves the text view as
        // the layout set it.
        if (total_question_num != 0) {
            tv_total_question_num.setText("" + total_question_num);
        }
        ProgressSubscriber issueCategorySubscriber = new ProgressSubscriber<BaseResponse<List<IssueCategory>>>(new SubscriberOnNextListener<BaseResponse<List<IssueCategory>>>() {
            @Override
            public void onNext(BaseResponse<List<IssueCategory>> listBaseResponse) {
                // Cleared before the data check, so a new response replaces the earlier categories
                // rather than adding to them.
                issueCategoryItemAdapter.clear();
                if (null != listBaseResponse.getData() && listBaseResponse.getData().size() > 0) {

                    issueCategoryItemAdapter.addAll(listBaseResponse.getData());
                    issueCategoryItemAdapter.notifyDataSetChanged();
                }
            }
        }, this);
        RetrofitUtil.getInstance().issueCategory(issueCategorySubscriber);
        subscriberList.add(issueCategorySubscriber);


    }


    @OnClick({R.id.button_publish})
    public void onViewClicked() {
        PunchLog.d("debug", "category_id:" + category_id);
        // Checks run in order: a missing category is reported first even when the title is also
        // blank, and a request is sent only when both checks pass.
        if (category_id == -1) {
            ToastUtil.showMessage(R.string.qingxuanzefenlei);
        } else if (CheckBlankUtils.isBlank(et_title)) {
            ToastUtil.showMessage(R.string.qingshurubiaoti);
        } else {

            // On success the form finishes, so going back from the success screen does not return
            // to it.
            ProgressSubscriber subscriber = new ProgressSubscriber<BaseResponse>(new SubscriberOnNextListener<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    Intent intent = new Intent();
                    intent.setClass(PublishIssueActivity.this, PublishIssueSuccessActivity.class);
                    // The title is read from et_title when the response arrives, not when the
                    // button was pressed.
                    intent.putExtra(PublishIssueSuccessActivity.EXTRA_ISSUE_NAME, et_title.getText().toString());
                    // The share link is built by formatting iid and the logged-in user's id into
                    // its query string; iid 42 and user 7 give id=42&uid=7.
                    intent.putExtra(PublishIssueSuccessActivity.EXTRA_URL, String.format("http://app.sharehost.example/newApp/shareQuestion.html?id=%s&uid=%s", iid, UserUtils.getLoginUserId()));
                    intent.putExtra(PublishIssueSuccessActivity.EXTRA_ISSUE_AUTHOR, UserUtils.getLoginUserNickName());
                    intent.putExtra(PublishIssueSuccessActivity.EXTRA_ISSUE_ID, iid);
                    startActivity(intent);
                    finish();
                }
            }, this);
            // Sends iid, the title as typed (no trimming) and category_id; CheckBlankUtils only
            // decides whether the request is sent.
            RetrofitUtil.getInstance().issueRelease(subscriber, iid, et_title.getText().toString(), category_id);
        }

    }


    @OnClick(R.id.ll_back)
    public void onViewLlBackClicked() {
        finish();
    }

    @PermissionSuccess(requestCode = REQUESTCODE_READ_EXTERNAL_STORAGE)
    public void requestReadExternalSuccess() {
    }
}
