/*
 * Lists the logged-in user's issues from userIssues, thirty per request, with refresh and
 * load-more paging. Page 1 empties the adapter first, and load-more increments page under the
 * isLoading guard; onError rolls the page back. Loading starts in onResume rather than initData,
 * so the list is rebuilt from page 1 on first display and each time the screen comes back to the
 * foreground. Each item can be opened, edited through IssueQuestionListActivity, or deleted after
 * a confirmation dialog, and a successful delete reloads the list.
 */
package com.torlavan.questions.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.MyIssueItemAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 我的创作
 */

public class MyIssueListActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    XRecyclerView rv;
    MyIssueItemAdapter myIssueItemAdapter;

    /**
     * Page size sent to userIssues together with page.
     */
    int limit = 30;
    int page = 1;
    /**
     * True from a load-more trigger until its response or error arrives; while it is true, further
     * scroll triggers are ignored.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue_list);
        ButterKnife.bind(this);
        this.initView();
        this.initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.wodechuangzuo);
        myIssueItemAdapter = new MyIssueItemAdapter(this);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(myIssueItemAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PunchLog.d("debug", "onRefresh...");
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug", "onLoadMore isLoading:" + isLoading + ",page:" + page);
                // The guard keeps page from advancing twice when the list reports its end several
                // times before the first response arrives.
                if (isLoading == false) {
                    isLoading = true;
                    page++;
                    MyIssueListActivity.this.loadList();
                }


            }
        });

        myIssueItemAdapter.setOnItemClickListener(new MyIssueItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                // Only an issue whose status equals 10 is opened; clicks on items with any other
                // status do nothing.
                if(issue.getStatus()==10){
                    new OnIssueItemClickListenerImpl(issue, MyIssueListActivity.this).onIssueClick();
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }

            @Override
            public void onItemEdit(View view, Issue item, int pos) {
                Intent intent = new Intent();

                // The issue id is passed under the key "iid". Returning from that screen triggers
                // onResume, which reloads the list.
                intent.putExtra("iid", item.getId());
                intent.setClass(MyIssueListActivity.this, IssueQuestionListActivity.class);
                startActivity(intent);

            }

            @Override
            public void onItemDelete(View view, final Issue issue) {
                // The message joins two string resources and a question mark. The negative button
                // only closes the dialog, and the positive button sends the delete request.
                new AlertDialog.Builder(MyIssueListActivity.this).setMessage(MyIssueListActivity.this.getString(R.string.quedingyaoshanchu) + MyIssueListActivity.this.getString(R.string.ma) + "?").setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        // ProgressSubscriber is used here instead of the NoProgressSubscriber used
                        // for list loads.
                        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                if (baseResponse.isSuccess()) {
                                    ToastUtil.showMessage(R.string.shanchuchenggong);
                                    // After a delete, the list reloads from page 1.
                                    loadNewData();
                                }

                            }
                        }, MyIssueListActivity.this);
                        // The subscriber is registered before issuesDel is called, and the dialog
                        // is dismissed without waiting for the response.
                        MyIssueListActivity.this.subscriberList.add(subscriber);
                        RetrofitUtil.getInstance().issuesDel(subscriber, issue.getId());
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });

    }

    private void loadNewData() {
        page = 1;
        loadList();
    }


    /**
     * Left empty: onResume, which also runs right after onCreate, does the first load.
     */
    @Override
    protected void initData() {

    }

    private void loadList() {
        // Clearing before the request means the list is blank until page 1 returns, including on
        // each onResume.
        if (page == 1) {
            //首页，要清空
            myIssueItemAdapter.clear();
            myIssueItemAdapter.notifyDataSetChanged();
        }
        // Arguments after the subscriber are the login user's id, limit, page and -1.
        RetrofitUtil.getInstance().userIssues(new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                rv.loadMoreComplete();
                rv.refreshComplete();
                // An empty or unsuccessful response leaves the adapter as it was; page keeps its
                // incremented value in that case.
                if (listBaseResponse.isSuccess() && listBaseResponse.getData() != null) {

                    if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                        myIssueItemAdapter.addAll(listBaseResponse.getData());
                        myIssueItemAdapter.notifyDataSetChanged();

                    } else {

                        if (page == 1) {
                            //第一页就没有数据
                        }


                    }

                }
                isLoading = false;
            }
        }, this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rv.loadMoreComplete();
                rv.refreshComplete();
                // A failed load-more puts the page back, so the next one asks for the same page again.
                if (page > 1) {
                    page--;
                }
                isLoading = false;
            }
        }, UserUtils.getLoginUserId(), limit, page, -1);

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to page 1 on every resume, which also discards any pages loaded by scrolling.
        loadNewData();
    }

}
