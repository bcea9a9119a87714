/*
 * Connects the thirteen view fields of an IssueItemCardAdapter card holder to views in the card
 * layout, and releases them on unbind. Each lookup uses findOptionalViewAsType, so an id that is
 * absent from the inflated layout leaves its field null instead of failing; this matches the
 * @Nullable fields in the holder. An id that exists but holds a different view type still fails
 * the cast check. unbind nulls every field and then the target, which makes any later unbind
 * throw.
 */
package com.torlavan.questions.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class IssueItemCardAdapter$ViewHolder_ViewBinding<T extends IssueItemCardAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IssueItemCardAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The adapter's bind code calls methods on several of these fields without null checks, so
    // those ids must be present in the card layout for a row to bind.
    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findOptionalViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCategoryName = Utils.findOptionalViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rl_parent = Utils.findOptionalViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    target.tvJoinNumber = Utils.findOptionalViewAsType(source, R.id.tv_join_number, "field 'tvJoinNumber'", TextView.class);
    target.rvJoinUser = Utils.findOptionalViewAsType(source, R.id.rv_join_user, "field 'rvJoinUser'", RecyclerView.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.iv_mask = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'iv_mask'", ImageView.class);
    target.ll_category_name = Utils.findOptionalViewAsType(source, R.id.ll_category_name, "field 'll_category_name'", LinearLayout.class);
    target.btn_is_joined = Utils.findOptionalViewAsType(source, R.id.btn_is_joined, "field 'btn_is_joined'", Button.class);
    target.tvLike = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The field clearing below must run before target is cleared; after that, this check is what
    // stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvCategoryName = null;
    target.tvTitle = null;
    target.rl_parent = null;
    target.tvJoinNumber = null;
    target.rvJoinUser = null;
    target.container = null;
    target.iv_mask = null;
    target.ll_category_name = null;
    target.btn_is_joined = null;
    target.tvLike = null;

    this.target = null;
  }
}
