/*
 * Offers a fixed list of four durations and returns the tapped one to the caller as an activity
 * result under EXTRA_ISSUE_DURATION. It reuses the category picker's layout with a different
 * title, and the options are built locally in initData, so no network request is made. The back
 * button finishes without setting a result.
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
import com.torlavan.questions.adapter.IssueDurationtItemAdapter;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

//选择时长

@Deprecated
public class SelectIssueDurationActivity extends BaseHasTitleActivity {

    /**
     * Key under which the caller reads the chosen duration from the result intent.
     */
    public final static String EXTRA_ISSUE_DURATION="issue_duration";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    IssueDurationtItemAdapter issueDurationtItemAdapter;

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
        tvTitle.setText(R.string.xuanzeshichang);
        issueDurationtItemAdapter=new IssueDurationtItemAdapter(this);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(issueDurationtItemAdapter);
        issueDurationtItemAdapter.setOnItemClickListener(new IssueDurationtItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Integer duration) {
                Intent intent = new Intent();
                // Passing an Integer resolves to the Serializable overload of putExtra, so the
                // value is stored boxed; a reader using getIntExtra still gets the number back.
                intent.putExtra(EXTRA_ISSUE_DURATION, duration);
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
        // Options are listed in ascending order, each double the one before: 60, 120, 240, 480.
        List<Integer> list = new ArrayList<>();
        list.add(60);
        list.add(120);
        list.add(240);
        list.add(480);
        issueDurationtItemAdapter.addAll(list);
        issueDurationtItemAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
