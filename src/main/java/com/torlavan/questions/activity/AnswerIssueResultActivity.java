/*
 * Shows the logged-in user's result on one issue. initView reads the extras, fills the header and
 * sets an adapter on each of the three lists; it must run before initData, whose callbacks write
 * into those adapters. initData starts four independent requests. Each has its own subscriber and
 * touches only its own views, so the responses may arrive in any order. The share button reuses
 * the title, author and cover url taken from the extras.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.adapter.AnswerIssueStatisticsItemAdapter;
import com.torlavan.questions.adapter.IssueItemRecommendAdapter;
import com.torlavan.questions.adapter.IssueQuestionItemAdapter;
import com.torlavan.questions.api.ApiUrlConfig;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueBehaviorData;
import com.torlavan.questions.api.response.IssueChallageResultData;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * Result of the logged-in user on issue issue_id: right answers and credits (issueChallageResult),
 * the user's answer to each question (issueChallageTrace), how everyone answered each question
 * (issueBehavior), the issues recommended next (issueRecommendNext), and sharing of the issue.
 */
public class AnswerIssueResultActivity extends BaseHasTitleActivity {
    /**
     * Keys of the extras read in initView; a missing issue id reads as 0.
     */
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_TOTAL_QUESTION = "total_question";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ISSUE_AUTHOR = "issue_author";
    public static final String EXTRA_ISSUE_COVER_VIDEO_URL = "issue_cover_video_url";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_correct_count)
    TextView tvCorrectCount;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.rv_trace)
    RecyclerView rvTrace;
    @BindView(R.id.rv_statistics)
    RecyclerView rvStatistics;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    /**
     * Sent to all four requests and into the share url.
     */
    int issue_id;
    /**
     * Questions of the issue; 0 when the caller did not know them.
     */
    int total_question;
    /**
     * title, author and issue_cover_video_url are kept only to fill the header and the share
     * screen.
     */
    String title;
    String author;
    String issue_cover_video_url;

    /**
     * Created in initView and filled later by the subscribers in initData.
     */
    IssueQuestionItemAdapter issueQuestionItemAdapter;
    AnswerIssueStatisticsItemAdapter answerIssueStatisticsItemAdapter;
    IssueItemRecommendAdapter issueItemRecommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_issue_result);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        issue_id = getIntent().getIntExtra(EXTRA_ISSUE_ID, 0);
        total_question = getIntent().getIntExtra(EXTRA_TOTAL_QUESTION, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        author = getIntent().getStringExtra(EXTRA_ISSUE_AUTHOR);
        issue_cover_video_url = getIntent().getStringExtra(EXTRA_ISSUE_COVER_VIDEO_URL);
        tvTitle.setText(title);
        // A blank or missing author hides the line instead of showing the text with an empty name.
        if (StringUtils.isNotBlank(author)) {
            tvAuthor.setText(getString(R.string.result_author, author));
        } else {
            tvAuthor.setVisibility(View.GONE);
        }

        issueQuestionItemAdapter = new IssueQuestionItemAdapter(this, false);
        rvTrace.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTrace.setNestedScrollingEnabled(false);
        rvTrace.setAdapter(issueQuestionItemAdapter);

        answerIssueStatisticsItemAdapter = new AnswerIssueStatisticsItemAdapter(this);
        rvStatistics.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvStatistics.setNestedScrollingEnabled(false);
        rvStatistics.setAdapter(answerIssueStatisticsItemAdapter);

        issueItemRecommendAdapter = new IssueItemRecommendAdapter(this);
        // Recommendations are laid out three per row, e.g. seven issues fill three rows with one
        // in the last.
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 3));
        rvRecommend.setNestedScrollingEnabled(false);
        rvRecommend.setAdapter(issueItemRecommendAdapter);
        issueItemRecommendAdapter.setOnItemClickListener(new IssueItemRecommendAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                // A tapped recommendation goes to OnIssueItemClickListenerImpl, with this activity
                // as its context.
                new OnIssueItemClickListenerImpl(issue, AnswerIssueResultActivity.this).onIssueClick();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {
        NoProgressSubscriber<BaseResponse<IssueChallageResultData>> resultSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueChallageResultData>>() {
            @Override
            public void onNext(BaseResponse<IssueChallageResultData> resultDataBaseResponse) {
                IssueChallageResultData data = resultDataBaseResponse.getData();
                // With no data, the count and credit views keep their layout text.
                if (data != null) {
                    // e.g. "答对 3/5 题", or "答对 3 题" when the number of questions is unknown
                    if (total_question > 0) {
                        tvCorrectCount.setText(getString(R.string.result_correct_total, data.getCorrectCount(), total_question));
                    } else {
                        tvCorrectCount.setText(getString(R.string.result_correct, data.getCorrectCount()));
                    }
                    // Credits are shown in the result_credits format whatever the question count
                    // is.
                    tvCredits.setText(getString(R.string.result_credits, data.getCredits()));
                }
            }
        }, this);
        // The request is added to subscriberList right after it starts, like the three below.
        RetrofitUtil.getInstance().issueChallageResult(resultSubscriber, issue_id);
        subscriberList.add(resultSubscriber);

        NoProgressSubscriber<BaseResponse<List<Question>>> traceSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<List<Question>>>() {
            @Override
            public void onNext(BaseResponse<List<Question>> listBaseResponse) {
                // Cleared first so the list holds exactly what this response brought; null data
                // leaves it empty.
                issueQuestionItemAdapter.clear();
                if (listBaseResponse.getData() != null) {
                    issueQuestionItemAdapter.addAll(listBaseResponse.getData());
                }
                issueQuestionItemAdapter.notifyDataSetChanged();
            }
        }, this);
        RetrofitUtil.getInstance().issueChallageTrace(traceSubscriber, issue_id);
        subscriberList.add(traceSubscriber);

        NoProgressSubscriber<BaseResponse<IssueBehaviorData>> behaviorSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueBehaviorData>>() {
            @Override
            public void onNext(BaseResponse<IssueBehaviorData> behaviorDataBaseResponse) {
                answerIssueStatisticsItemAdapter.clear();
                // Either the data or its statistics list may be null, and both cases leave the
                // list empty.
                if (behaviorDataBaseResponse.getData() != null && behaviorDataBaseResponse.getData().getStatistics() != null) {
                    answerIssueStatisticsItemAdapter.addAll(behaviorDataBaseResponse.getData().getStatistics());
                }
                answerIssueStatisticsItemAdapter.notifyDataSetChanged();
            }
        }, this);
        RetrofitUtil.getInstance().issueBehavior(behaviorSubscriber, issue_id);
        subscriberList.add(behaviorSubscriber);

        NoProgressSubscriber<BaseResponse<List<Issue>>> recommendSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                issueItemRecommendAdapter.clear();
                // An empty or missing list hides the whole llRecommend section rather than showing
                // an empty grid.
                if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    issueItemRecommendAdapter.addAll(listBaseResponse.getData());
                    llRecommend.setVisibility(View.VISIBLE);
                } else {
                    llRecommend.setVisibility(View.GONE);
                }
                issueItemRecommendAdapter.notifyDataSetChanged();
            }
        }, this);
        RetrofitUtil.getInstance().issueRecommendNext(recommendSubscriber, issue_id);
        subscriberList.add(recommendSubscriber);
    }

    @OnClick(R.id.btn_share)
    void onBtnShareClick() {
        Intent intent = new Intent();
        intent.putExtra(IssueShareDialogActivity.EXTRA_ISSUE_ID, issue_id);
        intent.putExtra(IssueShareDialogActivity.EXTRA_ISSUE_NAME, title);
        intent.putExtra(IssueShareDialogActivity.EXTRA_ISSUE_AUTHOR, author);
        intent.putExtra(IssueShareDialogActivity.EXTRA_ISSUE_COVER_VIDEO_URL, issue_cover_video_url);
        // SHARE_ISSUE_URL is filled with the issue id and then the logged-in user id, in that
        // order.
        intent.putExtra(IssueShareDialogActivity.EXTRA_URL, String.format(ApiUrlConfig.SHARE_ISSUE_URL, issue_id, UserUtils.getLoginUserId()));
        intent.setClass(this, IssueShareDialogActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_back)
    void onBackClick() {
        finish();
    }
}
