/*
 * Shows recommended issues as an overlapping card stack that the user swipes through, fetched from
 * issueHome three at a time with 0 as the category. The fragment's list is given both to the
 * adapter and to TanTanCallback, and responses append to it. onResume clears the adapter, resets
 * to page 1 and fetches. A swipe that finds one card left and no request pending fetches the next
 * page. The page number advances only after a non-empty response. Tapping a card hands its issue
 * to OnIssueItemClickListenerImpl.
 */
package com.torlavan.questions.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mcxtzhang.layoutmanager.swipecard.CardConfig;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueItemCardAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnFragmentInteractionListener;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.view.TanTanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RecommendCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public class RecommendCardFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;

    IssueItemCardAdapter issueItemCardAdapter;
    ItemTouchHelper itemTouchHelper;
    /**
     * Set when loadList starts and cleared in onNext; it stops swipes from starting a second fetch
     * while one is pending.
     */
    boolean isLoading;

    /**
     * Responses append to this list object, which the adapter and the swipe callback were both
     * given.
     */
    List<Issue> list = new ArrayList<>();

    /**
     * Next page to request. It advances only after a non-empty response, so an empty response
     * leaves the same page to be requested again.
     */
    int page = 1;

    /**
     * Page size passed to issueHome.
     */
    int limit = 3;

    public RecommendCardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RecommendCardFragment.
     */
    public static RecommendCardFragment newInstance() {
        RecommendCardFragment fragment = new RecommendCardFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);

        issueItemCardAdapter = new IssueItemCardAdapter(getActivity());
        issueItemCardAdapter.setmList(list);
        rv.setAdapter(issueItemCardAdapter);

        CardConfig.initConfig(getActivity());
        // The swipe callback gets the RecyclerView, the adapter and the shared list, and reports
        // each swipe to the listener below.
        ItemTouchHelper.Callback callback = new TanTanCallback(rv, issueItemCardAdapter, list, new TanTanCallback.OnSwipeListener() {


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                PunchLog.d("debug", "getAdapterPosition:" + viewHolder.getPosition() + ",list size:" + list.size());
                // Fetch the next page when only the last card is left
                if (!isLoading && list.size() == 1) {
                    loadList();
                }
            }
        });
        // Lays the cards over one another in a stack instead of a scrolling list.
        OverLayCardLayoutManager layoutManager = new OverLayCardLayoutManager();
        rv.setLayoutManager(layoutManager);

        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the callback is what turns drags on the cards into swipes.
        itemTouchHelper.attachToRecyclerView(rv);

        issueItemCardAdapter.setOnItemClickListener(new IssueItemCardAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                PunchLog.d("debug", "点击 " + issue.getName());
                OnIssueItemClickListenerImpl onIssueItemClickListener = new OnIssueItemClickListenerImpl(issue, getActivity());
                onIssueItemClickListener.onIssueClick();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void loadList() {
        // Set before the request goes out, so a swipe during the request sees a load already
        // pending.
        isLoading = true;
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                // Example: page 1 returns 3 issues; they are appended, the adapter is refreshed
                // and page becomes 2 for the next fetch.
                if (listBaseResponse != null && listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    list.addAll(listBaseResponse.getData());
                    issueItemCardAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    if (page == 1) {
                    }
                }
                // Cleared for empty responses too, so a later swipe can request the same page
                // again.
                isLoading = false;
            }
        }, getActivity());
        // Always asks for category 0 with the limit of 3.
        RetrofitUtil.getInstance().issueHome(noProgressSubscriber, limit, page, 0);
        subscriberList.add(noProgressSubscriber);
    }

    void loadNewList() {
        // Clears the adapter and returns to page 1 before fetching, so the stack is rebuilt from
        // the first page.
        issueItemCardAdapter.clear();
        issueItemCardAdapter.notifyDataSetChanged();
        page = 1;
        loadList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the stack from page 1.
        loadNewList();
    }
}
