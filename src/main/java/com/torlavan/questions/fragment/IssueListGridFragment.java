/*
 * Shows one category's issues in a two-column staggered grid and pages them from the issueHome
 * request, four issues per page. onResume and pull-to-refresh both reset to page 1. That clears
 * the adapter and the application-wide answered-issue map before fetching. Load-more raises the
 * page number and appends the next page. The isLoading flag is set by load-more and cleared in the
 * response callback, so a second load-more cannot start while one is pending. Tapping an item
 * hands that issue to OnIssueItemClickListenerImpl.
 */
package com.torlavan.questions.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueItemGridAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnFragmentInteractionListener;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.ToastUtil;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link IssueListGridFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IssueListGridFragment extends ScrollAbleFragment {
    /**
     * Bundle key under which newInstance stores the category id, read back in onCreate.
     */
    private static final String ARG_PARAM_CATEGORY_ID = "category_id";
    private static final String ARG_PARAM_CATEGORY_NAME = "category_name";

    @BindView(R.id.rv)
    XRecyclerView rv;

    /**
     * Category sent with every issueHome request; it stays 0 when the fragment has no arguments.
     */
    int category_id;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;

    IssueItemGridAdapter issueItemGridAdapter;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * True from a load-more until its response is handled; refreshes do not set it.
     */
    boolean isLoading;

    /**
     * 1-based page requested next; page 1 means a fresh list rather than an append.
     */
    int page = 1;

    /**
     * Page size passed to issueHome on every request.
     */
    int limit = 4;

    public IssueListGridFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param category_id id of the category to list.
     * @return A new instance of fragment IssueListGridFragment.
     */
    public static IssueListGridFragment newInstance(int category_id) {
        IssueListGridFragment fragment = new IssueListGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_CATEGORY_ID, category_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category_id = getArguments().getInt(ARG_PARAM_CATEGORY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_issue_list_grid, container, false);
        unbinder = ButterKnife.bind(this, view);

        int spanCount = 2;
        // Two columns stacked vertically; items of different heights fill whichever column is
        // shorter.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(staggeredGridLayoutManager);
        issueItemGridAdapter = new IssueItemGridAdapter(getActivity());
        rv.setAdapter(issueItemGridAdapter);

        issueItemGridAdapter.setOnItemClickListener(new IssueItemGridAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Issue issue) {
                // A new listener object is built per tap, bound to the tapped issue and the
                // current activity.
                OnIssueItemClickListenerImpl onIssueItemClickListener = new OnIssueItemClickListenerImpl(issue, getActivity());
                onIssueItemClickListener.onIssueClick();
            }

            @Override
            public void onItemLongClick(View view) {
            }

            @Override
            public void onItemEdit(View view, Issue issue, int pos) {

            }

            @Override
            public void onItemDelete(View view, Issue issue) {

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
                // Example: after page 1 has loaded, reaching the end sets isLoading, makes page 2
                // and requests it with limit 4. Further load-more calls are ignored until onNext
                // clears the flag.
                if (!isLoading) {
                    isLoading = true;
                    page++;
                    loadList();
                }
            }
        });
        return view;
    }

    private void loadNewData() {
        page = 1;
        loadList();
    }

    private void loadList() {
        // Page 1 empties the adapter and the shared answered-issue map first, so refreshed results
        // replace the old grid instead of being appended to it.
        if (page == 1) {
            issueItemGridAdapter.clear();
            issueItemGridAdapter.notifyDataSetChanged();
            PunchApplication.getInstance().answeredIssueIdMap.clear();
        }

        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<List<Issue>>>(new SubscriberOnNextListener<BaseResponse<List<Issue>>>() {
            @Override
            public void onNext(BaseResponse<List<Issue>> listBaseResponse) {
                // Stops the load-more footer on every response, whether or not it brought items.
                rv.loadMoreComplete();
                // Items are appended only when the response reports success and its data is a
                // non-empty list.
                if (listBaseResponse.isSuccess() && listBaseResponse.getData() != null && listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    issueItemGridAdapter.addAll(listBaseResponse.getData());
                    issueItemGridAdapter.notifyDataSetChanged();
                    rv.refreshComplete();
                } else {
                    // An empty page ends a refresh too. An empty or failed later page shows the
                    // no-more toast. An empty first page shows nothing.
                    rv.refreshComplete();
                    if (page != 1) {
                        ToastUtil.showMessage(R.string.meiyougengduole);
                    }
                }
                // Re-enables load-more once this response is handled.
                isLoading = false;
            }
        }, getActivity());
        RetrofitUtil.getInstance().issueHome(noProgressSubscriber, limit, page, category_id);
        // Kept in the inherited subscriberList together with the other requests this fragment
        // starts.
        subscriberList.add(noProgressSubscriber);

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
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
    public View getScrollableView() {
        return rv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the grid is rebuilt each time the fragment returns
        // to the foreground.
        loadNewData();
    }
}
