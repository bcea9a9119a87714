/*
 * Shows a paged list of TicketLog records fetched with userQuBiRecords, thirty per page. initView
 * connects the list to an adapter and to XRecyclerView's pull-to-refresh and load-more callbacks,
 * and both callbacks lead into loadList, which reads the shared page counter. The callbacks and
 * the response handlers share page and isLoading. Load-more advances page before it requests, a
 * failed request steps page back, and a request for page 1 clears the list first. initData starts
 * the first load after the views are bound.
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

// 趣币明细

public class QuBRecordActivity extends BaseHasTitleActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    TicketLogItemAdapter ticketLogItemAdapter;

    /**
     * Only load-more sets this, and both the success and error handlers clear it, so a second
     * scroll to the bottom is ignored while a page is in flight; the first load and refresh never
     * set it.
     */
    boolean isLoading= false;
    /**
     * Page size sent with every request; page is 1-based and always names the page the current or
     * next request asks for.
     */
    int limit=30;
    int page=1;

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
        tvTitle.setText(R.string.qubijilu);
        ticketLogItemAdapter=new TicketLogItemAdapter(this);
        ticketLogItemAdapter.setIs_gone_iv_ticket(true);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(ticketLogItemAdapter);

        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PunchLog.d("debug","onRefresh...");
                // Refresh goes back to page 1 without checking isLoading.
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug","onLoadMore isLoading:"+isLoading+",page:"+page);
                if (!isLoading) {
                    isLoading=true;
                    // Incremented before the request so loadList asks for the next page; e.g.
                    // after page 1 has loaded, the first load-more asks for page 2, and if that
                    // fails onError brings page back to 1.
                    page++;
                    loadList();
                }
            }
        });
    }

    private void loadNewData() {
        page=1;
        loadList();
    }

    private void loadList() {

        // Page 1 means a fresh list, so old rows are removed before the request is sent, and the
        // list stays empty until the response arrives.
        if(page==1){
            ticketLogItemAdapter.clear();
            ticketLogItemAdapter.notifyDataSetChanged();
        }

        ProgressSubscriber<BaseResponse<List<TicketLog>>> progressSubscriber = new ProgressSubscriber<BaseResponse<List<TicketLog>>>(new SubscriberOnNextListener<BaseResponse<List<TicketLog>>>() {
            @Override
            public void onNext(BaseResponse<List<TicketLog>> listBaseResponse) {
                // Both indicators are ended here because the handler cannot tell whether a refresh
                // or a load-more started the request.
                rv.loadMoreComplete();
                rv.refreshComplete();
                if(listBaseResponse.isSuccess() && listBaseResponse.getData()!=null && listBaseResponse.getData()!=null && listBaseResponse.getData().size()>0) {
                    // Rows are appended, so pages build up in the order they arrive; an
                    // unsuccessful or empty page adds nothing but still clears isLoading below.
                    ticketLogItemAdapter.addAll(listBaseResponse.getData());
                    ticketLogItemAdapter.notifyDataSetChanged();
                }else{
                    if(page==1){
                    }
                }
                isLoading=false;
            }
        },this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rv.loadMoreComplete();
                rv.refreshComplete();
                // A failed load-more puts the page back, so the next one asks for the same page again.
                if(page>1){
                    page--;
                }
                isLoading=false;
            }
        };
        RetrofitUtil.getInstance().userQuBiRecords(progressSubscriber,limit,page);
        // The subscriber is also kept in subscriberList, inherited from the base activity.
        subscriberList.add(progressSubscriber);
    }

    @Override
    protected void initData() {
        loadList();
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
