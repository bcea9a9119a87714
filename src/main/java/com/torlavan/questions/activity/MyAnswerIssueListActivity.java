/*
 * Shows the issues returned by myJoinIssueList in a two-column staggered grid, twenty per request.
 * initData and pull-to-refresh reset page to 1, and loadList empties the adapter before asking for
 * page 1. Scrolling to the end increments page and appends the next batch. The scroll listener and
 * the response callbacks share page, isLoading and the XRecyclerView's refresh and load-more
 * indicators; both the onNext and the onError callback end both indicators. Tapping an item hands
 * it to OnIssueItemClickListenerImpl.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueItemGridAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;

import java.util.List;

public class MyAnswerIssueListActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    XRecyclerView rv;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    IssueItemGridAdapter issueItemGridAdapter;
    /**
     * One-based page number sent with limit. For example, a refresh followed by two load-mores
     * requests page 3 with limit 20.
     */
    int page = 1;
    int limit = 20;
    /**
     * Set before a load-more request and cleared in onNext or onError, so repeated scroll
     * triggers do not bump page twice.
     */
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer_issue_list);
        ButterKnife.bind(this);
        this.initView();
        this.initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.wodaguodeti);



        int spanCount = 2; //俩列
        // Vertical orientation with the span count as the number of columns, so items fill two
        // columns side by side and scroll downward.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, OrientationHelper.VERTICAL);
        rv.setLayoutManager(staggeredGridLayoutManager);
        issueItemGridAdapter = new IssueItemGridAdapter(this);
        rv.setAdapter(issueItemGridAdapter);
        issueItemGridAdapter.setOnItemClickListener(new IssueItemGridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                PunchLog.d("debug","点击 "+issue.getName());
                new OnIssueItemClickListenerImpl(issue, MyAnswerIssueListActivity.this).onIssueClick();
            }

            @Override
            public void onItemLongClick(View view) {

            }

            @Override
            public void onItemEdit(View view, Issue item, int pos) {

            }
            @Override
            public void onItemDelete(View view,Issue issue) {

            }
        });
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PunchLog.d("debug", "onRefresh...");
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug", "onLoadMore isLoading:" + isLoading + ",page:" + page);
                // A scroll event while a request is still open is dropped, so each load-more
                // advances page by exactly one.
                if (isLoading == false) {
                    isLoading = true;
                    page++;
                    MyAnswerIssueListActivity.this.loadList();
                }


            }
        });
    }

    private void loadNewData() {
        page = 1;
        loadList();
    }

    private void loadList() {
        // Page 1 empties the grid before the request is sent, so a refresh shows no items until
        // the response arrives.
        if (page == 1) {
            //首页，要清空
            issueItemGridAdapter.clear();
            issueItemGridAdapter.notifyDataSetChanged();
        }
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                // Load-more and refresh are ended on every response, with items or without.
                rv.loadMoreComplete();
                rv.refreshComplete();
                // A failed response or null data adds nothing. Only onError rolls page back; an
                // unsuccessful onNext keeps the incremented page.
                if (listBaseResponse.isSuccess() && listBaseResponse.getData() != null) {

                    if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                        issueItemGridAdapter.addAll(listBaseResponse.getData());
                        issueItemGridAdapter.notifyDataSetChanged();

                    } else {

                        if (page == 1) {
                            //第一页就没有数据
                        }


                    }

                }
                // Cleared whether or not the page brought items, so the next load-more can run.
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
        };
        // The subscriber is registered in subscriberList right after the request is started.
        RetrofitUtil.getInstance().myJoinIssueList(noProgressSubscriber, limit, page);
        this.subscriberList.add(noProgressSubscriber);
    }

    @Override
    protected void initData() {
        loadNewData();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        this.finish();
    }
}
