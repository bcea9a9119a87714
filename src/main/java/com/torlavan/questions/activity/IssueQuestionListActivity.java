/*
 * Lists the questions of one draft issue, chosen by the "iid" extra, and lets the user edit,
 * delete or add questions before going on to publish. loadList fetches the draft from the server
 * and refills the adapter. It also updates the count label against
 * AddQuestionsActivity.MAX_QUESTION_NUM and hides the add button once that count is reached. A
 * successful delete reloads through the same method. Question positions handed to the editor and
 * the camera screen are 1-based. The back, add and publish views are wired by the generated view
 * binding.
 */
package com.torlavan.questions.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueQuestionItemAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

public class IssueQuestionListActivity extends BaseActivity {
    /**
     * Intent key for the draft issue id; a missing extra yields 0.
     */
    public static final String EXTRA_IID = "iid";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_add_question)
    ImageView ivAddQuestion;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.button_publish)
    Button button_publish;

    IssueQuestionItemAdapter issueQuestionItemAdapter;
    @BindView(R.id.tv_total_question_num)
    TextView tv_total_question_num;

    /**
     * Zero means no issue, and loadList then sends no request at all.
     */
    int iid;

	/**
	 * Request code for the publish screen, matched in onActivityResult.
	 */
	final int REQUESTCODE_PUBLISH=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_question_list);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding happens here rather than in onCreate, and it must come before the rv setup
        // below.
        ButterKnife.bind(this);
        issueQuestionItemAdapter = new IssueQuestionItemAdapter(this, true);

        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(issueQuestionItemAdapter);
        // Only edit and delete do anything; plain and long clicks are empty.
        issueQuestionItemAdapter.setOnItemClickListener(new IssueQuestionItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Question question) {

            }

            @Override
            public void onItemLongClick(View view) {

            }

            @Override
            public void onItemEdit(View view, Question question, int position) {
                Intent intent = new Intent();
                intent.setClass(IssueQuestionListActivity.this, AddQuestionsActivity.class);
                intent.putExtra("iid", iid);
                // The adapter position is 0-based, so the first row is sent as question_pos 1.
                intent.putExtra("question_pos", position + 1);
                intent.putExtra("id", question.getId());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(View view, Question question) {

                // The confirmation text places the question title in square brackets between two
                // string resources. Cancel only closes the dialog.
                new AlertDialog.Builder(IssueQuestionListActivity.this)
                        .setMessage(getString(R.string.quedingyaoshanchu) + "[" + question.getTitle() + "]" + getString(R.string.ma) + "?")
                        .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse>() {
                                    @Override
                                    public void onNext(BaseResponse baseResponse) {
                                        // The list reloads and a toast appears only on success;
                                        // any other reply leaves the rows as they are.
                                        if (baseResponse.isSuccess()) {
                                            ToastUtil.showMessage(R.string.shanchuchenggong);
                                            loadList();
                                        }
                                    }
                                }, IssueQuestionListActivity.this);

                                // The subscriber joins the base activity's subscriberList before
                                // the request starts.
                                subscriberList.add(subscriber);

                                RetrofitUtil.getInstance().questionDel(subscriber, question.getId());

                                // The dialog closes as soon as the request is sent; the result
                                // arrives later in onNext.
                                dialog.dismiss();

                            }
                        }).show();


            }
        });
    }

    @Override
    protected void initData() {
        iid = getIntent().getIntExtra(EXTRA_IID, 0);
        // With the id stored, this is the first load.
        loadList();
    }

    void loadList() {
        if (iid != 0) {
            // Every call makes a new subscriber, so each delete adds another entry to
            // subscriberList.
            NoProgressSubscriber subscribe = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<List<Question>>>() {
                @Override
                public void onNext(BaseResponse<List<Question>> listBaseResponse) {
                    // An empty list clears the rows and shows "0/12"; only a null list returns
                    // before clearing.
                    if (listBaseResponse.getData() == null) {
                        return;
                    }

                    issueQuestionItemAdapter.clear();
                    issueQuestionItemAdapter.addAll(listBaseResponse.getData());
                    issueQuestionItemAdapter.notifyDataSetChanged();

                    tv_total_question_num.setText(listBaseResponse.getData().size() + "/" + AddQuestionsActivity.MAX_QUESTION_NUM);

                    // an issue holds at most 12 questions
                    if (listBaseResponse.getData().size() == AddQuestionsActivity.MAX_QUESTION_NUM) {
                        ivAddQuestion.setVisibility(View.GONE);
                    } else {
                        ivAddQuestion.setVisibility(View.VISIBLE);
                    }
                }
            }, IssueQuestionListActivity.this);
            RetrofitUtil.getInstance().issueDraft(subscribe, iid);
            subscriberList.add(subscribe);
        }
    }

    @OnClick(R.id.iv_add_question)
    public void onTvAddQuestionViewClicked() {

        Intent intent = new Intent();
        intent.putExtra("iid", iid);
        // Example: with 3 rows the new question gets position 4. The is_new_question flag tells
        // the camera screen this is an addition.
        intent.putExtra("question_pos", issueQuestionItemAdapter.getItemCount() + 1);
        intent.putExtra("is_new_question", true);
        intent.setClass(IssueQuestionListActivity.this, QuestionCameraActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.button_publish)
    public void onButtonPublishClicked() {

        Intent intent = new Intent();
        intent.putExtra("iid", iid);
        // Passes the current row count so the publish screen knows how many questions the issue
        // has.
        intent.putExtra("total_question_num", issueQuestionItemAdapter.getItemCount());
        intent.setClass(IssueQuestionListActivity.this, PublishIssueActivity.class);
        startActivityForResult(intent,REQUESTCODE_PUBLISH);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the publish request closes the list; any other result is ignored.
        if (requestCode==REQUESTCODE_PUBLISH && resultCode==RESULT_OK){
            finish();
        }
    }
}
