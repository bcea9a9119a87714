/*
 * Shows issues as a vertical, one-card-per-screen feed and plays one shared video view inside
 * whichever card is selected. The issue list is handed to the card adapter, filled page by page
 * from issueHome (limit 10), and extended when the user reaches the last loaded card. The video
 * view is moved between cards' containers: onInitComplete plays card 0 once per fresh load, and
 * onPageSelected plays each newly selected card. initView must run before initData, because
 * loadNewList does nothing while the adapter is null.
 */
package com.torlavan.questions.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueItemCardAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.view.OnViewPagerListener;
import com.torlavan.questions.view.ViewPagerLayoutManager;
import com.torlavan.questions.widget.controller.TikTokController;
import com.torlavan.questions.widget.videoview.QubeIjkVideoView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Backing list for the cards, handed to the adapter in initView; loadList clears it on a fresh
     * load and appends each non-empty page.
     */
    List<Issue> list = new ArrayList<>();
    /**
     * Next page number to request; it starts at 1 and only rises after a non-empty response.
     */
    int page = 1;
    int limit = 10;
    /**
     * Set before each request and cleared in onNext, so scrolling to the last card cannot start a
     * second request while one is pending.
     */
    boolean isLoading;
    /**
     * Keeps onInitComplete from auto-playing more than once per fresh list; loadList resets it
     * when it loads page 1.
     */
    boolean is_init_rv_end;
    private QubeIjkVideoView mIjkVideoView;
    private TikTokController mTikTokController;
    /**
     * Index of the card that is playing; used to ignore reselecting the same page and to release
     * the player only for the playing page.
     */
    private int mCurrentPosition;

    IssueItemCardAdapter issueItemCardAdapter;
    public RecommendFragment() {
        // Required empty public constructor
    }

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this,view);
        initView();
        initData();
        return view;
    }

    private void initData() {
        loadNewList();
    }

    private void initView() {
        // One video view and one controller are created for the whole feed and reparented into
        // each card as it is played.
        mIjkVideoView = new QubeIjkVideoView(getActivity());
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setLooping()
                .build();//循环播放
        playerConfig.isLooping = true; //循环播放
        mIjkVideoView.setPlayerConfig(playerConfig);

        mTikTokController = new TikTokController(getActivity());
        mIjkVideoView.setVideoController(mTikTokController);

        issueItemCardAdapter=new IssueItemCardAdapter(getActivity());
        issueItemCardAdapter.setmList(list);
        ViewPagerLayoutManager layoutManager=new ViewPagerLayoutManager(getActivity(),OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(issueItemCardAdapter);

        // The pager layout manager calls back on first layout, when a page is released and when a
        // page settles.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                if (!is_init_rv_end) {
                    //自动播放第一条
                    PunchLog.d("debug", "onInitComplete startPlay");
                    startPlay(0);
                    mCurrentPosition = 0;
                    is_init_rv_end = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The shared player is released only when the page leaving the screen is the one
                // currently playing.
                if (mCurrentPosition == position) {
                    mIjkVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (mCurrentPosition == position) return;
                PunchLog.d("debug","onPageSelected position:"+position);
                startPlay(position);
                mCurrentPosition = position;
                // Reaching the last loaded card fetches the next page, unless it is still loading.
                // With limit 10, selecting position 9 requests page 2.
                if (mCurrentPosition == list.size() - 1 && !isLoading) {
                    loadList();
                }
            }
        });
        // A tap on a card delegates to OnIssueItemClickListenerImpl with the tapped issue and the
        // host activity.
        issueItemCardAdapter.setOnItemClickListener(new IssueItemCardAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                PunchLog.d("debug","点击 "+issue.getName());
                new OnIssueItemClickListenerImpl(issue, RecommendFragment.this.getActivity()).onIssueClick();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

    private void startPlay(int position) {
        PunchLog.d("debug","startPlay position:"+position);
        // Takes the container from the RecyclerView's first attached child.
        FrameLayout frameLayout=(FrameLayout) mRecyclerView.getChildAt(0).findViewById(R.id.container);

                // Thumbnail: a non-blank cover URL gets a fixed query suffix appended, a center
                // crop and 16 px rounded corners, with a placeholder; a blank cover falls back to
                // a bundled image with the same transformations.
                if(StringUtils.isNotBlank(list.get(position).getCover())){
                    Glide.with(this).load(list.get(position).getCover()+"?vframe/jpg/offset/4").apply(RequestOptions.centerCropTransform()).
                            apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(16))).
                                    placeholder(R.mipmap.homepage_bg_default).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mTikTokController.getThumb());
                }else {
                    Glide.with(this).load(R.mipmap.banner_temp).apply(RequestOptions.centerCropTransform()).
                            apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(16))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL)).into(mTikTokController.getThumb());
                }

                // An Android view can have only one parent, so the shared video view is detached
                // from the previous card before addView; adding it while still attached would
                // throw IllegalStateException.
                ViewParent parent=mIjkVideoView.getParent();
                if(parent!=null && parent instanceof FrameLayout){
                    ((FrameLayout)parent).removeView(mIjkVideoView);
                }
                frameLayout.addView(mIjkVideoView);
                // The cover string is also used as the playback URL, and playback is muted right
                // after starting.
                mIjkVideoView.setUrl(list.get(position).getCover());
                mIjkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
                mIjkVideoView.start();
                mIjkVideoView.setMute(true);

    }
    @Override
    public void onPause() {
        super.onPause();
        mIjkVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIjkVideoView.resume();
        // Rebinds every card on return to the screen.
        issueItemCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIjkVideoView.release();
    }
    /**
     * Requests page `page` and appends the result; page 1 first clears the list, the
     * application-wide answeredIssueIdMap and the auto-play flag, so the first card of the new
     * list plays again.
     */
    private void loadList(){
        isLoading=true;
        if (page == 1) {
            list.clear();
            PunchApplication.getInstance().answeredIssueIdMap.clear();
            is_init_rv_end=false;
        }


        NoProgressSubscriber noProgressSubscriber=new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                // An empty page 1 leaves the list empty without a message; an empty later page
                // shows the R.string.meiyougengduole toast and leaves page unchanged, so reaching
                // the last card again re-requests the same page.
                if(listBaseResponse!=null && listBaseResponse.getData()!=null && listBaseResponse.getData().size()>0){

                    list.addAll(listBaseResponse.getData());
                    issueItemCardAdapter.notifyDataSetChanged();
                    page++;
                }else if (page != 1) {
                    ToastUtil.showMessage(R.string.meiyougengduole);
                }
                isLoading=false;
            }
        }, getActivity());


        RetrofitUtil.getInstance().issueHome(noProgressSubscriber,limit,page,0);
        // The subscriber is kept in the base class's subscriberList.
        subscriberList.add(noProgressSubscriber);
    }



    /**
     * Public refresh entry: clears the adapter, restarts paging at page 1 and loads.
     */
    public void loadNewList(){
        PunchLog.d("debug","loadNewList");
        if(issueItemCardAdapter!=null) {
            issueItemCardAdapter.clear();
            issueItemCardAdapter.notifyDataSetChanged();
            page=1;
            loadList();
        }
    }
}
