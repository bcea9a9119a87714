/*
 * Shows a list of integers. Each row's text comes from formatting textRes with the row's value.
 * The public constructor uses the minutes string, and subclasses pass another format through the
 * protected constructor, so the same rows can show other numeric choices. A tap reports the row's
 * Integer to the listener. Rows are clickable only if the listener was set before they were bound.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.questions.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the durations (in minutes) an issue can be open for, one row each. addAll does not notify; the caller must.
 */
public class IssueDurationtItemAdapter extends RecyclerView.Adapter<IssueDurationtItemAdapter.ViewHolder> {
    private Context mContext;
    private List<Integer> mList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Format resource id with one argument slot. It is fixed when the adapter is constructed and
     * is used for every row.
     */
    private final int textRes;

    public IssueDurationtItemAdapter(Context context) {
        this(context, R.string.issue_duration_minutes);
    }

    /**
     * @param textRes the row's text, formatted with its value
     */
    protected IssueDurationtItemAdapter(Context context, int textRes) {
        mContext = context;
        this.textRes = textRes;
    }

    public void addAll(List<Integer> list) {
        mList.addAll(list);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_duration, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Integer value = mList.get(position);
        // getString(id, args) formats the resource with the value as its single argument. The
        // resource must therefore hold a placeholder that accepts an Integer.
        holder.tvName.setText(mContext.getString(textRes, value));
        // A click handler is attached only when a listener exists at bind time. A listener set
        // later reaches only rows bound after that.
        if (null != mOnItemClickListener) {
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // value is captured as final for this bind, so the click reports the number
                    // the row shows.
                    mOnItemClickListener.onItemClick(v, value);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This adapter calls only onItemClick, with the row's value.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Integer item);

        void onItemLongClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
