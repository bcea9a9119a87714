/*
 * Connects an issue grid row's views to the fields of an IssueItemGridAdapter.ViewHolder and later
 * releases them. The constructor looks up each id under the source view and stores the result
 * straight into the holder. unbind nulls those same fields and then the stored target, so each
 * binding can be released only once.
 */
package com.torlavan.questions.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class IssueItemGridAdapter$ViewHolder_ViewBinding<T extends IssueItemGridAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  @UiThread
  public IssueItemGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is optional, so an id absent from the inflated layout leaves its field null
    // instead of throwing; code using the holder must allow for that.
    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findOptionalViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCategoryName = Utils.findOptionalViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvJoinUser = Utils.findOptionalViewAsType(source, R.id.rv_join_user, "field 'rvJoinUser'", RecyclerView.class);
    target.tvJoinNumber = Utils.findOptionalViewAsType(source, R.id.tv_join_number, "field 'tvJoinNumber'", TextView.class);
    target.rl_parent = Utils.findOptionalViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    target.btn_is_joined = Utils.findOptionalViewAsType(source, R.id.btn_is_joined, "field 'btn_is_joined'", Button.class);
    target.tvLike = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ll_category_name = Utils.findOptionalViewAsType(source, R.id.ll_category_name, "field 'll_category_name'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvCategoryName = null;
    target.tvTitle = null;
    target.rvJoinUser = null;
    target.tvJoinNumber = null;
    target.rl_parent = null;
    target.btn_is_joined = null;
    target.tvLike = null;
    target.ll_category_name = null;

    // Dropping the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
