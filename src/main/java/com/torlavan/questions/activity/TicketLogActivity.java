/*
 * Shows the user's ticket records in pages of 30: the list reloads from the first page each time
 * the screen resumes and grows as the user scrolls. Pull-to-refresh and initData both set page to
 * 1 and call loadList. loadList empties the adapter when page is 1 and then requests the current
 * page. The response callback appends the rows and clears the isLoading guard that onLoadMore
 * sets. Every path reads and changes the same page field, so each request uses whatever value the
 * last caller left.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.TicketLogItemAdapter;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.TicketLog;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

public class TicketLogActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.btn_exchange)
    Button btnExchange;

    TicketLogItemAdapter ticketLogItemAdapter;

    /**
     * Only onLoadMore sets this, and both response paths clear it, so at most one load-more
     * request is pending; refreshes ignore it.
     */
    boolean isLoading = false;//是否正在加载
    int limit = 30;
    int page = 1;
    /**
     * initData is not called here; the first load comes from onResume, which Android runs right
     * after creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_log);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.biquanjilu);
        ticketLogItemAdapter = new TicketLogItemAdapter(this);
        //初始化RecycleVIew
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(ticketLogItemAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新监听
                PunchLog.d("debug", "onRefresh...");
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug", "onLoadMore isLoading:" + isLoading + ",page:" + page);//上拉加载监听
                if (!isLoading) {
                    isLoading = true;
                    // page is raised before the request so loadList asks for the next page; with
                    // limit 30, the first load-more after a fresh load requests page 2.
                    page++;
                    loadList();
                }
            }
        });
    }

    private void loadNewData() {
        page = 1;
        loadList();
    }

    private void loadList() {
        // A page-1 load starts from an empty list, so a refresh or resume never shows old rows
        // above new ones.
        if (page == 1) {
            ticketLogItemAdapter.clear();
            ticketLogItemAdapter.notifyDataSetChanged();
        }
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseResponse<List<TicketLog>>>(new SubscriberOnNextListener<BaseResponse<List<TicketLog>>>() {
            @Override
            public void onNext(BaseResponse<List<TicketLog>> listBaseResponse) {
                // Both indicators are stopped because either a pull-to-refresh or a load-more may
                // have started this request.
                rv.loadMoreComplete();
                rv.refreshComplete();
                if (listBaseResponse.isSuccess() && listBaseResponse.getData() != null && listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    // Rows are appended only for a successful, non-empty page; otherwise the list
                    // is left as it is.
                    ticketLogItemAdapter.addAll(listBaseResponse.getData());
                    ticketLogItemAdapter.notifyDataSetChanged();
                } else if (page == 1) {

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
        };

        RetrofitUtil.getInstance().userTicketRecords(progressSubscriber, limit, page);
        // Recorded in the inherited subscriberList alongside every other request this screen
        // starts.
        subscriberList.add(progressSubscriber);
    }

    @Override
    protected void initData() {
        page = 1;
        loadList();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.btn_exchange)
    public void onBtnViewClicked() {
        Intent intent = new Intent();
        intent.setClass(this, ExchangeTicketActivity.class);
        startActivity(intent);
    }

    /**
     * Runs initData on every resume, so coming back from ExchangeTicketActivity shows the records
     * reloaded from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
