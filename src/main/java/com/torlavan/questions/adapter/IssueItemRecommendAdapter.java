/*
 * Fills a RecyclerView with small recommended-issue cards, each showing one Issue's picture and
 * name. onBindViewHolder sizes every card to a third of the screen width with a fixed tall aspect
 * ratio. It then loads the graph, or else a still frame of the cover, into ivCover, and forwards
 * cover taps to the listener set through setOnItemClickListener. Callers fill mList with add,
 * addAll or clear and must notify the adapter afterwards.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.DisplayUtil;
import com.torlavan.questions.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class IssueItemRecommendAdapter extends RecyclerView.Adapter<IssueItemRecommendAdapter.ViewHolder> {
    /**
     * Read by position in getItemCount and onBindViewHolder; none of the mutators below notify the
     * RecyclerView.
     */
    private List<Issue> mList = new ArrayList<>();
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @Nullable
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @Nullable
        @BindView(R.id.rl_parent)
        RelativeLayout rl_parent;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public IssueItemRecommendAdapter(Context context) {
        // The context is used for inflating, dip conversion, the window service and every Glide
        // load.
        mContext = context;
    }

    public void add(Issue Issue) {
        mList.add(Issue);
    }

    public void addAll(List<Issue> list) {
        mList.addAll(list);
    }

    /**
     * Inserts at position, shifting later items; throws IndexOutOfBoundsException when position is
     * below zero or above the current size.
     */
    public void addAll(int position, List<Issue> list) {
        mList.addAll(position, list);
    }

    public void clear() {
        mList.clear();
    }


    /**
     * Only onItemClick is called by this adapter, from the cover image.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Issue issue);
        void onItemLongClick(View view);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_grid_recommend, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Issue issue = mList.get(position);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screen_width = wm.getDefaultDisplay().getWidth();
        // Three cards share the screen after 48 dip of spacing. If 48 dip is 144 px, a 1080 px
        // screen gives (1080 - 144) / 3 = 312 px, and integer division drops any remainder.
        int width = (screen_width-DisplayUtil.dipToPix(mContext,48))/3;
        DecimalFormat df = new DecimalFormat("0.00");
        // keep a 108:192 aspect ratio
        float height_f = (width*192f)/108f;
        // The cast truncates: 312 * 192 / 108 = 554.67 becomes 554 px.
        int height = (int) height_f;
        // rl_parent's parent must be a LinearLayout for this cast to succeed; with no params yet,
        // the size is left unchanged.
        LinearLayout.LayoutParams layout_params =(LinearLayout.LayoutParams) holder.rl_parent.getLayoutParams();
        if (layout_params != null) {
            layout_params.width = width;
            layout_params.height = height;
            holder.rl_parent.setLayoutParams(layout_params);
        }

            // The graph image is preferred. The cover is used only when the graph is blank, and
            // when both are blank the recycled card's earlier picture is cleared.
            if(StringUtils.isNotBlank(issue.getGraph())) {
                // The radius is 10 dip converted to pixels with no margin, applied after the
                // center crop so the corners fit the cropped picture.
                Glide.with(mContext).load(issue.getGraph())
                        .apply(RequestOptions.centerCropTransform()).
                                apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(DisplayUtil.dipToPix(mContext,10),0, RoundedCornersTransformation.CornerType.ALL)
                                )).placeholder(R.mipmap.square_bg_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.ivCover);
            } else {
                if (StringUtils.isNotBlank(issue.getCover())) {
                    // no graph: show a still frame taken from the cover video
                    Glide.with(mContext).load(issue.getCover()+"?vframe/jpg/offset/4")
                            .apply(RequestOptions.centerCropTransform()).
                                    apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                                            new CenterCrop(),
                                            new RoundedCornersTransformation(DisplayUtil.dipToPix(mContext,10),0, RoundedCornersTransformation.CornerType.ALL)
                                    )).placeholder(R.mipmap.square_bg_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(holder.ivCover);
                } else {
                    Glide.with(mContext).clear(holder.ivCover);
                }
            }
            // Unlike the grid adapter, the title carries no question count.
            holder.tvTitle.setText(issue.getName());
            // Only the cover is clickable, and only when a listener has been set before binding.
            if (mOnItemClickListener != null) {
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, issue);
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        // Every entry in mList is one card.
        return mList.size();
    }
}
