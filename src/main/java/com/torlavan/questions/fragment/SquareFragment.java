/*
 * Builds a screen with a horizontal row of recommended users above a tabbed pager of issue
 * categories, all inside a ScrollableLayout. Users come from userRecommendList; tapping one opens
 * OtherUserCenterActivity with that user's id. Categories come from issueCategory, and each
 * becomes a tab title and a pager page. On each page change the layout's helper is pointed at that
 * page's fragment, so the scrollable layout knows which inner page to track. The host activity
 * must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.torlavan.questions.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astuetz.PagerSlidingTabStrip;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.adapter.RecommendUserItemAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnFragmentInteractionListener;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.DisplayUtil;
import com.torlavan.questions.view.ScrollAbleFragmentPagerAdapter;
import com.torlavan.questions.view.ScrollableLayout;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment{
    @BindView(R.id.pagerStrip)
    PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.rv_recommend_user)
    RecyclerView rv_recommend_user;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Indexed in step with titleList and with pager positions, so position i maps to
     * fragmentList.get(i).
     */
    ArrayList<ScrollAbleFragment> fragmentList=new ArrayList<>();
    List<String> titleList=new ArrayList<>();
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;

    RecommendUserItemAdapter recommendUserItemAdapter;
    /**
     * Holds the ButterKnife binding, which is released in onDestroyView.
     */
    Unbinder unbinder;

    private OnFragmentInteractionListener mListener;

    public SquareFragment() {
        // Required empty public constructor
    }

    public static SquareFragment newInstance() {
        return new SquareFragment();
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
        View view = inflater.inflate(R.layout.fragment_square, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Horizontal layout manager for the recommended-user row.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rv_recommend_user.setLayoutManager(linearLayoutManager);
        recommendUserItemAdapter = new RecommendUserItemAdapter(getActivity());
        rv_recommend_user.setAdapter(recommendUserItemAdapter);
        recommendUserItemAdapter.setOnItemClickListener(new RecommendUserItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, User user) {
                Intent intent = new Intent();
                // The tapped user's id is passed under the "user_id" extra.
                intent.putExtra("user_id", user.getId());
                intent.setClass(getActivity(), OtherUserCenterActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        initFragmentPager(viewpager, pagerStrip, scrollableLayout);
        loadRecommendUser();
        return view;
    }

    private void loadRecommendUser() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<List<User>>>(new SubscriberOnNextListener<BaseResponse<List<User>>>() {
            @Override
            public void onNext(BaseResponse<List<User>> listBaseResponse) {
                // The user row is only made visible here, when at least one user arrives; an empty
                // or null response changes nothing.
                if(listBaseResponse!=null && listBaseResponse.getData()!=null && listBaseResponse.getData().size()>0){
                    recommendUserItemAdapter.addAll(listBaseResponse.getData());
                    recommendUserItemAdapter.notifyDataSetChanged();
                    rv_recommend_user.setVisibility(View.VISIBLE);
                }
            }
        }, getActivity());
        RetrofitUtil.getInstance().userRecommendList(noProgressSubscriber,10,1);
        subscriberList.add(noProgressSubscriber);
    }

    public void initFragmentPager(ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip,
                                   ScrollableLayout mScrollLayout) {
        // Both lists are cleared first because this method is public and the response appends to
        // them; calling it twice without clearing would duplicate tabs.
        fragmentList.clear();
        titleList.clear();
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.white));
        // The tab text size is given as 15 dip and converted to pixels for the current screen.
        pagerSlidingTabStrip.setTextSize(DisplayUtil.dipToPix(getActivity(), 15));
        pagerSlidingTabStrip.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        NoProgressSubscriber noProgressSubscriber=new NoProgressSubscriber<BaseResponse<List<IssueCategory>>>(new SubscriberOnNextListener<BaseResponse<List<IssueCategory>>>() {
            @Override
            public void onNext(BaseResponse<List<IssueCategory>> listBaseResponse) {
                if(listBaseResponse!=null && listBaseResponse.getData()!=null && listBaseResponse.getData().size()>0){
                    List<IssueCategory> list=listBaseResponse.getData();
                    // Titles and fragments are appended in step, so tab index i matches fragment i
                    // in both lists. A page that an earlier view of this fragment left in the child
                    // manager is the one the pager shows again (it finds it by this tag), so that
                    // page is the one listed, and the helper gets it.
                    for (int i=0;i<list.size();i++) {
                        IssueCategory issueCategory=list.get(i);
                        titleList.add(issueCategory.getName());
                        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                        fragmentList.add(page instanceof ScrollAbleFragment ? (ScrollAbleFragment) page : IssueListGridFragment.newInstance(issueCategory.getId()));
                    }
                    // The pager adapter uses the child fragment manager, so category pages belong
                    // to this fragment rather than the activity.
                    ScrollAbleFragmentPagerAdapter adapter = new ScrollAbleFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
                    viewPager.setAdapter(adapter);
                    // The first page starts as the helper's scrollable container; get(0) cannot
                    // fail because the response was checked to be non-empty.
                    mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
                    pagerSlidingTabStrip.setViewPager(viewPager);
                    // The listener is set on the tab strip rather than the pager: setViewPager
                    // installs the strip's own pager listener, and the strip forwards page events
                    // to this one.
                    pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            PunchLog.e("onPageSelected", "page:" + position);
                            // With three categories, selecting tab 2 makes fragmentList.get(2) the
                            // container the scrollable layout tracks.
                            mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    viewPager.setCurrentItem(0);
                }
            }
        }, getActivity());
        RetrofitUtil.getInstance().issueCategory(noProgressSubscriber);

        subscriberList.add(noProgressSubscriber);

    }

    /**
     * Forwards a URI to the host activity's listener, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host does not implement the listener interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that onButtonPressed cannot reach a detached host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
