/*
 * Shows the user's cash records in a pull-to-refresh list, fetched 30 rows at a time through
 * userCashRecords. The first load and every refresh request page 1, which empties the adapter
 * before the request goes out. Scrolling to the end asks for the next page, and isLoading limits
 * this to one such request at a time. Successful responses append their rows, and a failed
 * load-more steps page back.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * 现金流水记录列表
 */
public class CashRecordActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    XRecyclerView rv;
    TicketLogItemAdapter ticketLogItemAdapter;

    /**
     * Set only by load-more and cleared by both callbacks; refresh neither checks nor sets it.
     */
    boolean isLoading = false;
    /**
     * Rows requested per page, sent to the server together with page.
     */
    int limit = 30;
    /**
     * One-based page number; 1 means the list is rebuilt from empty.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.jianglijilu);
        ticketLogItemAdapter = new TicketLogItemAdapter(this);
        ticketLogItemAdapter.setIs_gone_iv_ticket(true);//隐藏条目中的票券图标
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(ticketLogItemAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PunchLog.d("debug", "onRefresh...");
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug", "onLoadMore isLoading:" + isLoading + ",page:" + page);
                // With page at 2 and no request in flight, this moves to page 3 and loads it.
                // Further scroll events are ignored until the response or the error clears the
                // flag.
                if (isLoading == false) {
                    isLoading = true;
                    page++;
                    loadList();
                }
            }
        });
    }

    private void loadNewData() {
        // Resetting to 1 makes loadList clear the adapter before fetching.
        page = 1;
        loadList();
    }

    private void loadList() {
        // The adapter is emptied at once, before the request, so the old rows disappear while page
        // 1 is loading.
        if(page == 1){
            ticketLogItemAdapter.clear();
            ticketLogItemAdapter.notifyDataSetChanged();
        }
        ProgressSubscriber<BaseResponse<List<TicketLog>>> progressSubscriber = new ProgressSubscriber<BaseResponse<List<TicketLog>>>(new SubscriberOnNextListener<BaseResponse<List<TicketLog>>>() {
            @Override
            public void onNext(BaseResponse<List<TicketLog>> listBaseResponse) {
                // Both are signalled on every response, with rows or without.
                rv.loadMoreComplete();//加载更多完成
                rv.refreshComplete();
                // Rows are appended only for a successful response with a non-empty list;
                // otherwise the adapter keeps what it had.
                if(listBaseResponse.isSuccess() && listBaseResponse.getData() != null) {
                    if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                        ticketLogItemAdapter.addAll(listBaseResponse.getData());
                        ticketLogItemAdapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {//第一页数据为空时候的处理
                        }
                    }
                }
                isLoading = false;
            }
        },this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rv.loadMoreComplete();
                rv.refreshComplete();
                // A failed load-more puts the page back, so the next one asks for the same page again.
                if (page > 1) {
                    // Page 1 is left as is, so page never drops below 1.
                    page--;
                }
                isLoading = false;
            }
        };
        RetrofitUtil.getInstance().userCashRecords(progressSubscriber,limit, page);
        // Tracked in the subscriberList inherited from the base activity.
        subscriberList.add(progressSubscriber);
    }

    @Override
    protected void initData() {
        // page starts at 1, so this first load also goes through the clearing branch of loadList.
        loadList();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
