/*
 * Fills a RecyclerView with two-column issue cards, drawing each Issue in mList as either a banner
 * or a common card. getItemViewType reads isBanner to choose the layout inflated in
 * onCreateViewHolder. onBindViewHolder sizes the card, then fills it from the Issue plus the
 * category names and answered ids kept by PunchApplication. Banners show only a cover that may
 * open a web page; common cards show picture, author, category, title, up to three joined users,
 * join state and likes, and pass cover and button taps to the listener from
 * setOnItemClickListener. Callers change mList through add, addAll or clear and must notify the
 * adapter themselves.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.activity.WebViewActivity;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.DisplayUtil;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class IssueItemGridAdapter extends RecyclerView.Adapter<IssueItemGridAdapter.ViewHolder> {
    /**
     * Read by position in every adapter callback. The mutators below change it without notifying
     * the RecyclerView, so a caller must call a notify method after changing it.
     */
    private List<Issue> mList = new ArrayList<>();
    private Context mContext;
    String keywords;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the two
     * values only need to differ.
     */
    int viewTypeCommon = 1;
    int viewTypeBanner = 2;

    /**
     * One holder class serves both layouts, so every field is nullable; the banner branch of
     * onBindViewHolder touches only rl_parent and ivCover.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @Nullable
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @Nullable
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @Nullable
        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;
        @Nullable
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @Nullable
        @BindView(R.id.rv_join_user)
        RecyclerView rvJoinUser;
        @Nullable
        @BindView(R.id.tv_join_number)
        TextView tvJoinNumber;
        @Nullable
        @BindView(R.id.rl_parent)
        RelativeLayout rl_parent;
        @Nullable
        @BindView(R.id.btn_is_joined)
        Button btn_is_joined;
        @Nullable
        @BindView(R.id.tv_like)
        TextView tvLike;
        @Nullable
        @BindView(R.id.ll_category_name)
        LinearLayout ll_category_name;
        public ViewHolder(View view) {
            super(view);
            // Binding happens once per inflated view, so the fields stay valid for every later
            // bind of this holder.
            ButterKnife.bind(this, view);
        }
    }

    public IssueItemGridAdapter(Context context) {
        mContext = context;
    }

    public void add(Issue Issue) {
        mList.add(Issue);
    }

    public void addAll(List<Issue> list) {
        mList.addAll(list);
    }

    /**
     * Inserts before position, shifting later items; like List.addAll it throws
     * IndexOutOfBoundsException when position is below zero or above the current size.
     */
    public void addAll(int position, List<Issue> list) {
        mList.addAll(position, list);
    }

    public void clear() {
        mList.clear();
    }


    /**
     * Of these callbacks this adapter only ever calls onItemClick, from the cover and join button
     * of common cards.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Issue issue);
        void onItemLongClick(View view);
        void onItemEdit(View view,Issue issue,int type);
        void onItemDelete(View view,Issue issue);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if position is outside mList, so the list must not change without a matching
        // notify.
        return  mList.get(position).isBanner()?viewTypeBanner:viewTypeCommon;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        // attachToRoot is false because the RecyclerView adds the view itself; parent is still
        // passed so the layout's params are resolved.
        if(viewType==viewTypeBanner) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_grid_banner, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_grid, parent, false);
        }
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Issue issue = mList.get(position);
        // Width is read from the default display on every bind, so each card follows the current
        // screen width.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screen_width = wm.getDefaultDisplay().getWidth();
        // Half the screen minus 4 dip and 18 dip of spacing. If those convert to 12 px and 54 px,
        // a 1080 px screen gives 540 - 12 - 54 = 474 px per card.
        int width = (screen_width/2)-DisplayUtil.dipToPix(mContext,4)-DisplayUtil.dipToPix(mContext,18);
        int height = DisplayUtil.dipToPix(mContext,294);
        // Banners keep the column width but are 114 dip tall instead of 294 dip.
        if(mList.get(position).isBanner()) {
            height = DisplayUtil.dipToPix(mContext,114);
        }
        // rl_parent must sit inside a LinearLayout or this cast throws ClassCastException; when it
        // has no params yet, the layout's own size is kept.
        LinearLayout.LayoutParams layout_params =(LinearLayout.LayoutParams) holder.rl_parent.getLayoutParams();
        if (layout_params != null) {
            layout_params.width = width;
            layout_params.height = height;
            holder.rl_parent.setLayoutParams(layout_params);
        }


        if(mList.get(position).isBanner()) {
            // Banner covers get a center crop and corners of 10 pixels, since RoundedCorners takes
            // pixels rather than dip; the placeholder shows while loading.
            if (StringUtils.isNotBlank(issue.getCover())) {
                Glide.with(mContext).load(issue.getCover())
                        .apply(RequestOptions.centerCropTransform()).
                                apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                                        new CenterCrop(),new RoundedCorners(10)
                                )).placeholder(R.mipmap.square_bg_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.ivCover);
            } else {
                // Clearing cancels any pending load and removes the picture a recycled holder
                // showed for an earlier issue.
                Glide.with(mContext).clear(holder.ivCover);
            }
            // The cover opens WebViewActivity only when a click URL is present. The URL is passed
            // under the "url" extra; without one the cover opens nothing.
            if(StringUtils.isNotBlank(issue.getClick_url())) {
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebViewActivity.class);
                        intent.putExtra("url", issue.getClick_url());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Removes a listener left by an earlier banner on this recycled holder, so a
                // banner without a URL is not clickable.
                holder.ivCover.setOnClickListener(null);
            }
        } else {
            // The graph image is preferred. The cover is used only when the graph is blank. With
            // neither, the recycled row's earlier picture is cleared.
            if(StringUtils.isNotBlank(issue.getGraph())) {
                // Here the 10 dip radius is converted to pixels first, so common cards keep the
                // same curve on every density, unlike banner covers.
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
            if (issue.getAuthorInfo() != null) {
                // The avatar is cropped to a circle with no other transformation.
                Glide.with(mContext).load(issue.getAuthorInfo().getAvatar())
                        .apply(RequestOptions.noTransformation().
                                circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.ivAvatar);
                holder.tvNickname.setText(issue.getAuthorInfo().getNickname());
            } else {
                // A recycled row must not keep the author of the issue it showed before.
                Glide.with(mContext).clear(holder.ivAvatar);
                holder.tvNickname.setText("");
            }
            PunchLog.d("debug", "map size:" + PunchApplication.getInstance().getIssueCategoryMap().size());
            // The name shows only when the category is non-blank and its integer value is a key in
            // the shared map; a non-numeric category makes Integer.valueOf throw
            // NumberFormatException. For example, category "3" with the map holding key 3 shows
            // that entry's name and makes ll_category_name visible.
            if (StringUtils.isNotBlank(issue.getCategory()) && PunchApplication.getInstance().getIssueCategoryMap() != null && PunchApplication.getInstance().getIssueCategoryMap().size() > 0 && PunchApplication.getInstance().getIssueCategoryMap().containsKey(Integer.valueOf(issue.getCategory()))) {
                holder.tvCategoryName.setText(PunchApplication.getInstance().getIssueCategoryMap().get(Integer.valueOf(issue.getCategory())));
                holder.ll_category_name.setVisibility(View.VISIBLE);
            } else {
                // Hiding the whole container also hides any name a recycled row set earlier.
                holder.ll_category_name.setVisibility(View.GONE);
            }

            if (issue.getQids() != null) {
                // With 5 question ids the title reads the name followed by (共5题), giving the
                // question count.
                holder.tvTitle.setText(issue.getName() + "(共" + issue.getQids().length + "题)");
            } else {
                holder.tvTitle.setText(issue.getName());
            }
            // A new layout manager and adapter are made on each bind, so the row of joined users
            // never carries entries from a recycled card.
            LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.rvJoinUser.setLayoutManager(linearLayoutManager);
            IssueJoinUserItemAdapter issueJoinUserItemAdapter = new IssueJoinUserItemAdapter(mContext);
            issueJoinUserItemAdapter.setIs_small_avatar(true);
            holder.rvJoinUser.setAdapter(issueJoinUserItemAdapter);
            if (issue.getUserJoins() != null && issue.getUserJoins().size() > 0) {
                // At most the first three joined users are shown, while the count text uses
                // getJoinedCount, so 12 joins display three avatars beside 12人参加.
                for (int i = 0; i < 3 && i < issue.getUserJoins().size(); i++) {
                    issueJoinUserItemAdapter.add(issue.getUserJoins().get(i));
                }
                issueJoinUserItemAdapter.notifyDataSetChanged();
                holder.tvJoinNumber.setText(issue.getJoinedCount() + "人参加");
                holder.tvJoinNumber.setVisibility(View.VISIBLE);
            } else {
                issueJoinUserItemAdapter.clear();
                issueJoinUserItemAdapter.notifyDataSetChanged();
                holder.tvJoinNumber.setVisibility(View.GONE);
            }
            PunchLog.d("debug", "PunchApplication.getInstance().getAnsweredIssueIdList().contains(issue.getId()) :" + PunchApplication.getInstance().getAnsweredIssueIdMap()
                    .containsKey(issue.getId()) + ",issue.getId():" + issue.getId());
            // A card offers answering only when isJoined is 0 and the id is absent from the shared
            // answered map, so an issue whose id was put in that map shows as answered even while
            // its isJoined is still 0.
            if (issue.getIsJoined() == 0 && !PunchApplication.getInstance().getAnsweredIssueIdMap().containsKey(issue.getId())) {
                holder.btn_is_joined.setText(R.string.jinrudati);
                holder.btn_is_joined.setBackground(mContext.getResources().getDrawable(R.drawable.btn_home_answer_on));
            } else {
                holder.btn_is_joined.setText(R.string.yidaciti);
                holder.btn_is_joined.setBackground(mContext.getResources().getDrawable(R.drawable.btn_home_answer_off));
            }
            // The listener is set on every common bind, so it always targets the issue now shown
            // in this holder.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without author info there is no profile to open.
                    if (issue.getAuthorInfo() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("user_id", issue.getAuthorInfo().getId());
                    intent.setClass(mContext, OtherUserCenterActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // 点赞按钮：显示点赞数，再次点击取消点赞
            OnIssueItemClickListenerImpl.showLike(holder.tvLike, issue);
            // Each tap creates a new OnIssueItemClickListenerImpl around this issue and lets it
            // update tvLike.
            holder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OnIssueItemClickListenerImpl(issue, mContext).onLikeClick(holder.tvLike);
                }
            });
            // Cover and join button report the same issue through onItemClick; nothing is attached
            // here when no listener has been set.
            if (mOnItemClickListener != null) {
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, issue);
                    }
                });
                holder.btn_is_joined.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, issue);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts banners and common cards alike.
        return mList.size();
    }
}
