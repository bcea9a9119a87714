/*
 * Lists the user's messages ten at a time, with pull-to-refresh and scroll-to-load-more, and marks
 * a message as read when it is tapped. loadList empties the adapter when page is 1, requests the
 * current page and appends the result. loadNewData resets page to 1 first, and onLoadMore raises
 * page under the isLoading guard. Tapping a message whose status is 0 sends a status update, and
 * the response to that update reloads the list from page 1 so the new status appears.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.UserMessageItemAdapter;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.UserMessage;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

public class UserMessageActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.xrv)
    XRecyclerView rv;
    UserMessageItemAdapter userMessageItemAdapter;

    /**
     * Set by onLoadMore and cleared by both response paths, so scrolling cannot start a second
     * load-more while one is pending.
     */
    boolean isLoading = false;//是否正在加载
    int limit = 10;
    int page = 1;

    /**
     * initView must run before initData because loadList uses the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        tvTitle.setText(R.string.xiaoxi);

        userMessageItemAdapter = new UserMessageItemAdapter(this);
        //初始化RecycleVIew
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(userMessageItemAdapter);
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
                    // With limit 10, the second load-more after a fresh load asks for page 3.
                    page++;
                    loadList();
                }
            }
        });
        //点击事件
        userMessageItemAdapter.setOnItemClickListener(new UserMessageItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, UserMessage userMessage) {
                //设置点击状态
                if (userMessage.getStatus() == 0) {
                    final ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse responseBody) {
                            // The reload runs on any response, whatever isSuccess reports, and
                            // replaces all loaded pages with page 1.
                            loadNewData();
                        }
                    }, UserMessageActivity.this);
                    RetrofitUtil.getInstance().userMessageStatusUpdate(subscriber, userMessage.getId());
                    subscriberList.add(subscriber);
                }

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

    /**
     * 加载数据
     */
    private void loadList() {

        // Because the list is cleared before the request, a refresh shows an empty list until the
        // first page arrives.
        if (page == 1) {
            userMessageItemAdapter.clear();
            userMessageItemAdapter.notifyDataSetChanged();
        }
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseResponse<List<UserMessage>>>(new SubscriberOnNextListener<BaseResponse<List<UserMessage>>>() {
            @Override
            public void onNext(BaseResponse<List<UserMessage>> listBaseResponse) {
                // Both indicators are stopped because a refresh or a load-more may have issued
                // this request.
                rv.loadMoreComplete();
                rv.refreshComplete();
                if (listBaseResponse.isSuccess() && listBaseResponse.getData() != null && listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    userMessageItemAdapter.addAll(listBaseResponse.getData());
                    userMessageItemAdapter.notifyDataSetChanged();
                }
                // Reset after every response, including an empty or unsuccessful page, so the next
                // scroll can start another load-more.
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

        RetrofitUtil.getInstance().userMessageList(progressSubscriber, limit, page);
        subscriberList.add(progressSubscriber);
    }

    private void loadNewData() {
        page = 1;
        loadList();
    }

    @Override
    protected void initData() {
        loadNewData();
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
