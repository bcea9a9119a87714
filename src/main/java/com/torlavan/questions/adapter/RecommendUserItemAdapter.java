/*
 * Shows users as tappable items. Each bind sets the nickname, loads the avatar as a circle through
 * Glide and, when a listener is set, makes the whole item report its user. List and listener
 * changes take effect only for items bound after them. The listener should therefore be set before
 * the adapter is first notified, and every change to the list needs a notify from the caller.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of users (round avatar over nickname). addAll and clear do not notify; the caller
 * must.
 */
public class RecommendUserItemAdapter extends RecyclerView.Adapter<RecommendUserItemAdapter.ViewHolder> {
    private Context mContext;
    private List<User> mList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecommendUserItemAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<User> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Items bound while the listener is null get no click handler until they are rebound.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final User user = mList.get(position);
        // The nickname is set as given; a null nickname leaves the TextView empty.
        holder.tvNickname.setText(user.getNickname());
        // circleCrop rounds the avatar, and the logo stands in while it loads.
        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk, the same
        // options the join-user avatars use.
        Glide.with(mContext)
                .load(user.getAvatar())
                .apply(RequestOptions.noTransformation().circleCrop().placeholder(R.mipmap.logo).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.ivAvatar);
        if (null != mOnItemClickListener) {
            // The handler goes on the whole item layout, so a tap on either the avatar or the name
            // reports the user.
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is captured at each bind, so a recycled item reports the user it
                    // currently shows.
                    mOnItemClickListener.onItemClick(v, user);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This adapter calls only onItemClick, with the tapped user.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, User item);

        void onItemLongClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_parent)
        LinearLayout llParent;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
