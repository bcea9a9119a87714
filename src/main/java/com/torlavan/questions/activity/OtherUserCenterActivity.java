/*
 * Shows another user's profile header and a paged two-column grid of that user's issues, with the
 * user id taken from EXTRA_USER_ID. initData fetches the profile once into the header views. The
 * list is loaded by loadList, which is reached from loadNewData (on resume and on pull-to-refresh)
 * or from onLoadMore. The page and isLoading fields are the shared state: loadNewData resets page
 * to 1, which makes loadList clear the grid, and load-more moves page forward before calling
 * loadList. Every response or error stops both indicators and releases isLoading, and an error
 * also moves page back.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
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
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.view.ScrollableHelper;
import com.torlavan.questions.view.ScrollableLayout;

import java.util.List;

public class OtherUserCenterActivity extends BaseHasTitleActivity implements ScrollableHelper.ScrollableContainer {
    /**
     * Intent extra key for the profile's user id; the more button also forwards it to
     * UserReportActivity.
     */
    public static final String EXTRA_USER_ID = "user_id";
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rv)
    XRecyclerView rv;
    IssueItemGridAdapter issueItemGridAdapter;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Read once in initView from the launching intent and used by the profile request, the list
     * request and the report screen; null if the extra was not passed.
     */
    String userId;

    /**
     * Page size sent with every list request.
     */
    int limit=10;
    /**
     * 1-based number of the last requested page; loadList treats page 1 as a fresh list and clears
     * the grid first.
     */
    int page=1;
    /**
     * Guards load-more only: onLoadMore sets it before the request and onNext or onError clears
     * it, so a second scroll to the bottom while a page is pending is ignored. loadNewData neither
     * checks nor sets it.
     */
    boolean isLoading=false;

    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.tv_liked)
    TextView tvLiked;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_center);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        userId=getIntent().getStringExtra(EXTRA_USER_ID);
        int spanCount=2;
        // Two vertical columns, staggered so each column stacks its cards by their own heights.
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(staggeredGridLayoutManager);
        issueItemGridAdapter=new IssueItemGridAdapter(this);
        rv.setAdapter(issueItemGridAdapter);

        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                PunchLog.d("debug", "onRefresh...");
                loadNewData();
            }

            @Override
            public void onLoadMore() {
                PunchLog.d("debug", "onLoadMore isLoading:" + isLoading + ",page:" + page);
                // Page is advanced before loadList so the request asks for the next page; after
                // page 1 is shown, the first load-more asks for page 2.
                if (!isLoading) {
                    isLoading = true;
                    page++;
                    loadList();
                }
            }
        });
        issueItemGridAdapter.setOnItemClickListener(new IssueItemGridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, Issue data) {
                // Opening an issue is handed to OnIssueItemClickListenerImpl with this activity as
                // context; the other callbacks do nothing on this screen.
                new OnIssueItemClickListenerImpl(data,OtherUserCenterActivity.this).onIssueClick();
            }

            @Override
            public void onItemLongClick(View v) {

            }

            @Override
            public void onItemEdit(View v, Issue issue, int position) {

            }

            @Override
            public void onItemDelete(View v, Issue issue) {

            }
        });
        // Registers this activity as the layout helper's current container, so the helper gets rv
        // from getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);

    }

    @Override
    protected void initData() {
        // Fills the header only when both the response and its data are non-null; otherwise the
        // views keep what they had.
        NoProgressSubscriber subscriber=new NoProgressSubscriber<BaseResponse<User>>(new SubscriberOnNextListener<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                if (null!=userBaseResponse && null!=userBaseResponse.getData()) {
                    User user=userBaseResponse.getData();
                    tvNickname.setText(user.getNickname());
                    // Numbers are joined to an empty string because TextView.setText(int) would
                    // treat an int as a string resource id.
                    tvScore.setText(user.getCredits()+"");
                    tvTop.setText(user.getRank()+"");
                    tvSign.setText(user.getSign());
                    tvLiked.setText(user.getLike_num()+"");
                    if (StringUtils.isNotBlank(user.getAvatar())) {
                        // Skipped for a blank avatar, so ivAvatar keeps its current image;
                        // CenterCrop fills the view, and DiskCacheStrategy.NONE keeps the image
                        // out of Glide's disk cache, so it is fetched again each time.
                        Glide.with(OtherUserCenterActivity.this)
                                .load(user.getAvatar())
                                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop()))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(ivAvatar);
                    }
                    // Only a badge value of exactly 10 shows ivVip; any other value hides it and
                    // frees its space.
                    if (user.getBadge() ==10) {
                        ivVip.setVisibility(View.VISIBLE);
                    } else {
                        ivVip.setVisibility(View.GONE);
                    }

                }

            }
        }, this);
        RetrofitUtil.getInstance().authUserDetail(subscriber, userId);
        subscriberList.add(subscriber);
    }

    /**
     * iv_back closes the screen; iv_more opens UserReportActivity for the same user id.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                Intent intent=new Intent();
                intent.putExtra(EXTRA_USER_ID, userId);
                intent.setClass(this, UserReportActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Starts over from page 1; because onResume calls it, the grid is rebuilt every time the
     * screen comes back to the front.
     */
    private void loadNewData(){
        page=1;
        loadList();
    }
    private void loadList(){
        // A first-page load empties the grid before the request goes out, so a refresh shows an
        // empty grid until the response arrives.
        if (page==1) {
            issueItemGridAdapter.clear();
            issueItemGridAdapter.notifyDataSetChanged();
        }
        NoProgressSubscriber subscriber=new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                // Stops the footer and the refresh on every response, including an empty one.
                rv.loadMoreComplete();
                rv.refreshComplete();
                // Items are appended, so pages pile up in request order. An unsuccessful, null or
                // empty response adds nothing and leaves page as it is: after an empty page 4, the
                // next load-more asks for page 5.
                if (listBaseResponse.isSuccess() && null!=listBaseResponse.getData() && null!=listBaseResponse.getData() && listBaseResponse.getData().size()>0) {
                    issueItemGridAdapter.addAll(listBaseResponse.getData());
                    issueItemGridAdapter.notifyDataSetChanged();
                } else {
                    if (page==1) {
                    } else {

                    }
                }
                // Reset here, after a response has arrived, and in onError.
                isLoading=false;
            }
        }, this) {
            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first; the indicators are then stopped
                // here because onNext will not run.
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
        RetrofitUtil.getInstance().otherUserIssueList(subscriber, limit, page,userId );


    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, including the first one after onCreate, and that is how
        // the grid gets its first data.
        super.onResume();
        loadNewData();
    }

    @Override
    public View getScrollableView() {
        return rv;
    }
}
