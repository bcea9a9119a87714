/*
 * Binds a list of issues to cards. Each card shows the title with its question count, the author's
 * avatar and nickname, a category label, up to four joined users, a join or answered button, and a
 * like control. onBindViewHolder reads one Issue per position from mList and combines it with two
 * maps held by the application object: the category names keyed by number, and the ids of answered
 * issues. Taps on the mask and the button go to the listener set through setOnItemClickListener,
 * likes go to OnIssueItemClickListenerImpl, and avatar taps open OtherUserCenterActivity for the
 * author.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IssueItemCardAdapter extends RecyclerView.Adapter<IssueItemCardAdapter.ViewHolder> {
    private List<Issue> mList = new ArrayList();
    private Context mContext;
    String keywords;
    /**
     * Checked at bind time to decide whether tap handlers are installed, and read again on each
     * tap. Replacing one listener with another therefore takes effect at once, but a listener set
     * for the first time after binding only reaches rows that are bound again.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Issue data);

        void onItemLongClick(View view);
    }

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
        @BindView(R.id.rl_parent)
        RelativeLayout rl_parent;
        @Nullable
        @BindView(R.id.tv_join_number)
        TextView tvJoinNumber;
        @Nullable
        @BindView(R.id.rv_join_user)
        RecyclerView rvJoinUser;
        @Nullable
        @BindView(R.id.container)
        FrameLayout container;
        @Nullable
        @BindView(R.id.iv_mask)
        ImageView iv_mask;
        @Nullable
        @BindView(R.id.ll_category_name)
        LinearLayout ll_category_name;
        @Nullable
        @BindView(R.id.btn_is_joined)
        Button btn_is_joined;
        @Nullable
        @BindView(R.id.tv_like)
        TextView tvLike;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public IssueItemCardAdapter(Context context) {
        this.mContext = context;
    }

    public void add(Issue data) {
        mList.add(data);
    }

    public void addAll(List<Issue> list) {
        mList.addAll(list);
    }

    public void addAll(int position, List<Issue> list) {
        mList.addAll(position, list);
    }

    /**
     * The adapter keeps the given list itself rather than a copy, so later add and clear calls
     * also change the caller's list, and none of these calls notifies the view.
     */
    public void setmList(List<Issue> mList) {
        this.mList = mList;
    }

    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_issue_card, parent, false);
        return new IssueItemCardAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Issue issue = mList.get(position);

        holder.tvTitle.setText(issue.getName());


        // With no listener set, these two views get no new click handler in this bind.
        if (mOnItemClickListener != null) {
            holder.iv_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, issue);
                }
            });
            holder.btn_is_joined.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v,issue);
                }
            });
        }


        if (issue.getAuthorInfo() != null) {
            Glide.with(mContext)
                    .load(issue.getAuthorInfo().getAvatar())
                    .apply(RequestOptions.noTransformation().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivAvatar);
            holder.tvNickname.setText(issue.getAuthorInfo().getNickname());
        } else {
            // A recycled card must not keep the author of the issue it showed before.
            Glide.with(mContext).clear(holder.ivAvatar);
            holder.tvNickname.setText("");
        }

        // The category string is turned into an Integer key for the application's category map.
        // The label row shows only when the string is non-blank and the map is non-empty and holds
        // that key; otherwise the row is hidden, so a recycled card drops a stale label.
        if (StringUtils.isNotBlank(issue.getCategory()) && PunchApplication.getInstance().getIssueCategoryMap() != null && PunchApplication.getInstance().getIssueCategoryMap().size() > 0 && PunchApplication.getInstance().getIssueCategoryMap().containsKey(Integer.valueOf(issue.getCategory()))) {

            holder.tvCategoryName.setText(PunchApplication.getInstance().getIssueCategoryMap().get(Integer.valueOf(issue.getCategory())));
            holder.ll_category_name.setVisibility(View.VISIBLE);
        } else {
            holder.ll_category_name.setVisibility(View.GONE);
        }

        // This replaces the title set at the top of the method; with a qids array of length 5 and
        // the name "Quiz", the text becomes "Quiz(共5题)".
        if (issue.getQids()!=null) {
            holder.tvTitle.setText(issue.getName()+"(共"+issue.getQids().length+"题)");
        }else {
            holder.tvTitle.setText(issue.getName());
        }
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.rvJoinUser.setLayoutManager(linearLayoutManager);
        // Each bind creates a fresh join-user adapter, so users from a recycled card's previous
        // issue are not carried over.
        IssueJoinUserItemAdapter homeIssueJoinUserItemAdapter = new IssueJoinUserItemAdapter(mContext);
        holder.rvJoinUser.setAdapter(homeIssueJoinUserItemAdapter);

        if (issue.getUserJoins() != null && issue.getUserJoins().size() > 0) {
            // show at most the first four joined users
            for (int i = 0; i < 4; i++) {
                // The bound check stops at the list size, so a list of 2 adds both users and a
                // list of 10 adds the first 4.
                if (i < issue.getUserJoins().size()) {
                    homeIssueJoinUserItemAdapter.add(issue.getUserJoins().get(i));
                }
            }
            homeIssueJoinUserItemAdapter.notifyDataSetChanged();

            // The count comes from getJoinedCount, not from the size of the user list, so it can
            // differ from the number of avatars shown.
            holder.tvJoinNumber.setText(issue.getJoinedCount() + mContext.getString(R.string.rencanyu));
            holder.tvJoinNumber.setVisibility(View.VISIBLE);

        } else {
            homeIssueJoinUserItemAdapter.clear();
            homeIssueJoinUserItemAdapter.notifyDataSetChanged();
            holder.tvJoinNumber.setVisibility(View.GONE);

        }

        PunchLog.d("debug", "PunchApplication.getInstance().getAnsweredIssueIdList().contains(issue.getId()) :" + PunchApplication.getInstance().getAnsweredIssueIdMap().containsKey(issue.getId()) + ",issue.getId():" + issue.getId());
        // The button shows the enter state only when the issue is not joined and its id is absent
        // from the application's answered map; an issue with isJoined 0 whose id is a key in that
        // map still shows as answered.
        if (issue.getIsJoined() == 0 && !PunchApplication.getInstance().getAnsweredIssueIdMap().containsKey(issue.getId())) {
            holder.btn_is_joined.setText(R.string.jinrudati);
            holder.btn_is_joined.setBackground(mContext.getResources().getDrawable(R.drawable.btn_home_answer_on));
        } else {
            holder.btn_is_joined.setText(R.string.yidaciti);
            holder.btn_is_joined.setBackground(mContext.getResources().getDrawable(R.drawable.btn_home_answer_off));
        }

        // 点赞按钮：显示点赞数，再次点击取消点赞
        OnIssueItemClickListenerImpl.showLike(holder.tvLike, issue);
        // Each tap builds a new OnIssueItemClickListenerImpl for the issue bound at that moment
        // and passes it the like view to update.
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OnIssueItemClickListenerImpl(issue, mContext).onLikeClick(holder.tvLike);
            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Issues without author info ignore avatar taps, since there is no id to pass.
                if (issue.getAuthorInfo() == null) {
                    return;
                }
                Intent intent = new Intent();
                // OtherUserCenterActivity receives the author's id under the "user_id" extra key.
                intent.putExtra("user_id", issue.getAuthorInfo().getId());
                intent.setClass(mContext, OtherUserCenterActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
