/*
 * Renders the user's issues in a RecyclerView. Each bind builds the title from the name and the
 * length of the question id array, picks a status string from the status code, and loads a cover
 * frame or a placeholder. It then wires three click targets to one listener: the row opens the
 * issue, the edit icon passes the issue with its bind position, and the delete icon passes only
 * the issue. Click targets are wired only on rows bound while a listener is set.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's own issues: cover frame, title with question count, status (10 is
 * released), and edit/delete buttons. addAll and clear do not notify; the caller must.
 */
public class MyIssueItemAdapter extends RecyclerView.Adapter<MyIssueItemAdapter.ViewHolder> {
    private Context mContext;
    private List<Issue> mList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MyIssueItemAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<Issue> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_issue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Issue issue = mList.get(position);
        // a draft has no name until it is released
        String name = issue.getName() == null ? "" : issue.getName();
        // Example: the name "Quiz" with three question ids gives "Quiz(共3题)". When there is no
        // qids array, only the name is shown.
        if (issue.getQids() != null) {
            holder.tvTitle.setText(name + "(共" + issue.getQids().length + "题)");
        } else {
            holder.tvTitle.setText(name);
        }
        // Any status other than 10, including unknown codes, is shown as unreleased.
        holder.tvStatus.setText(issue.getStatus() == 10 ? R.string.my_issue_status_released : R.string.my_issue_status_unreleased);
        // centerCrop fills the square cover view, and the placeholder shows until the frame has
        // loaded.
        if (StringUtils.isNotBlank(issue.getCover())) {
            // a still frame of the cover video
            Glide.with(mContext)
                    .load(issue.getCover() + "?vframe/jpg/offset/4")
                    .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.square_bg_default).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivCover);
        } else {
            // The placeholder is set explicitly so a recycled row does not keep the previous
            // issue's frame.
            holder.ivCover.setImageResource(R.mipmap.square_bg_default);
        }
        // All three handlers are attached only when a listener exists at bind time. Rows bound
        // without one get no handlers until they are rebound.
        if (null != mOnItemClickListener) {
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, issue);
                }
            });
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time. It points at this issue only while the list
                    // keeps the order it had when the row was bound.
                    mOnItemClickListener.onItemEdit(v, issue, position);
                }
            });
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete passes no position, so the caller has to find the issue in its own
                    // data to remove it.
                    mOnItemClickListener.onItemDelete(v, issue);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * onItemClick comes from the row, onItemEdit and onItemDelete from its buttons; onItemLongClick
     * is never called from here.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Issue item);

        void onItemLongClick(View view);

        void onItemEdit(View view, Issue item, int pos);

        void onItemDelete(View view, Issue item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_del)
        ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
