/*
 * Lets the user pick an issue category and returns it to the caller as an activity result.
 * initView sets up the list and an item click handler, and initData requests the categories with a
 * subscriber that shows no progress, then fills the adapter from the response. Picking an item
 * puts the IssueCategory under EXTRA_ISSUE_CATEGORY, sets RESULT_OK and finishes. Leaving through
 * the back button sets no result here.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueCategoryItemAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.List;

//选择分类

@Deprecated
public class SelectIssueCategoryActivity extends BaseHasTitleActivity {

    /**
     * Key under which the caller reads the chosen IssueCategory from the result intent.
     */
    public final static String EXTRA_ISSUE_CATEGORY="issue_category";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    IssueCategoryItemAdapter issueCategoryItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_issue_category);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.xuanzefenlei);
        issueCategoryItemAdapter=new IssueCategoryItemAdapter(this);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(issueCategoryItemAdapter);
        issueCategoryItemAdapter.setOnItemClickListener(new IssueCategoryItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, IssueCategory issueCategory, int position) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ISSUE_CATEGORY, issueCategory);
                // The result is set before finish so the caller's onActivityResult receives it
                // with RESULT_OK.
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {

        NoProgressSubscriber<BaseResponse<List<IssueCategory>>> issueCategorySubscriber=new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<List<IssueCategory>>>() {
            @Override
            public void onNext(BaseResponse<List<IssueCategory>> listBaseResponse) {
                // Each response replaces the list contents instead of adding to them, so the list
                // never holds categories from an earlier response.
                issueCategoryItemAdapter.clear();
                if(listBaseResponse.getData()!=null && listBaseResponse.getData().size()>0){
                    issueCategoryItemAdapter.addAll(listBaseResponse.getData());
                    issueCategoryItemAdapter.notifyDataSetChanged();
                }
            }
        },this);
        RetrofitUtil.getInstance().issueCategory(issueCategorySubscriber);
        // The subscriber is also kept in subscriberList, inherited from the base activity.
        subscriberList.add(issueCategorySubscriber);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
