/*
 * Displays the avatars of a list of users. The avatar size is fixed once, when each ViewHolder is
 * created, and the image is loaded with Glide on every bind. setIs_small_avatar must be called
 * before the RecyclerView creates its holders. onCreateViewHolder reads the flag only then, and
 * holders that already exist keep their size.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of round avatars of the users who joined an issue. With is_small_avatar set the avatars are
 * drawn smaller (grid items). add and clear do not notify; the caller must.
 */
public class IssueJoinUserItemAdapter extends RecyclerView.Adapter<IssueJoinUserItemAdapter.ViewHolder> {
    private Context mContext;
    private List<User> mList = new ArrayList<>();
    boolean is_small_avatar = false;

    public IssueJoinUserItemAdapter(Context context) {
        mContext = context;
    }

    public void add(User user) {
        mList.add(user);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Only holders created after this call get the new size. Rebinding does not resize existing
     * holders.
     */
    public void setIs_small_avatar(boolean is_small_avatar) {
        this.is_small_avatar = is_small_avatar;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_join_user, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The size is 18 or 28 dp, converted to pixels for the current display. It is applied to
        // both width and height so the avatar stays square.
        int size = DisplayUtil.dipToPix(mContext, is_small_avatar ? 18 : 28);
        ViewGroup.LayoutParams layoutParams = holder.ivAvatar.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        // The changed params are set back so the view requests a layout at its new size.
        holder.ivAvatar.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = mList.get(position);
        // circleCrop makes the avatar round and the logo shows while the image loads.
        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk, so
        // recycled rows can reload them from disk.
        Glide.with(mContext)
                .load(user.getAvatar())
                .apply(RequestOptions.noTransformation().circleCrop().placeholder(R.mipmap.logo).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
