/*
 * Shows categories in a RecyclerView. The caller fills the list with addAll, sets the selected id
 * and the listener, then notifies the adapter. onBindViewHolder draws each name and shows the
 * check image only on the row whose category id matches selectedCategoryId. A row tap reports its
 * category and position to the listener. Each setter takes effect only for rows bound after it, so
 * settings changed while rows are on screen need a notify to show.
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

import com.torlavan.questions.R;
import com.torlavan.questions.model.IssueCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists issue categories, one row each, and marks the row whose id was given to
 * setSelectedCategoryId. addAll and clear do not notify; the caller must.
 */
public class IssueCategoryItemAdapter extends RecyclerView.Adapter<IssueCategoryItemAdapter.ViewHolder> {
    private Context mContext;
    private List<IssueCategory> mList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * -1 marks no row.
     */
    private int selectedCategoryId = -1;

    public IssueCategoryItemAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<IssueCategory> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Only stores the id. Rows already on screen keep their old check mark until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedCategoryId(int selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    /**
     * Set this before rows are bound. onBindViewHolder attaches a click handler only when a
     * listener exists, so rows bound earlier stay unclickable until they are rebound.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final IssueCategory issueCategory = mList.get(position);
        holder.tvName.setText(issueCategory.getName());
        // Example: with selectedCategoryId 3, only the row whose category has id 3 shows
        // ivSelected. With -1, no row shows it unless some category has id -1.
        holder.ivSelected.setVisibility(issueCategory.getId() == selectedCategoryId ? View.VISIBLE : View.GONE);
        if (null != mOnItemClickListener) {
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound. It matches the list
                    // only while the list keeps the order it had at that bind.
                    mOnItemClickListener.onItemClick(v, issueCategory, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This adapter calls only onItemClick, with the row's category and position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, IssueCategory item, int position);

        void onItemLongClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
