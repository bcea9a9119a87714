/*
 * Connects a UserMessageItemAdapter.ViewHolder to the views of whichever message layout it was
 * inflated from, and detaches them later. Every lookup here is optional, so an id missing from the
 * layout leaves its field null instead of failing. This lets one holder class serve layouts that
 * carry different subsets of these nine views. unbind nulls all nine fields, drops the holder, and
 * throws if it is called a second time.
 */
package com.torlavan.questions.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class UserMessageItemAdapter$ViewHolder_ViewBinding<T extends UserMessageItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserMessageItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is missing, but it still throws if the view
    // found is of another class.
    target.tvDes = Utils.findOptionalViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvNum = Utils.findOptionalViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvReason = Utils.findOptionalViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvCreateAt = Utils.findOptionalViewAsType(source, R.id.tv_create_at, "field 'tvCreateAt'", TextView.class);
    target.rlParent = Utils.findOptionalViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvTicket = Utils.findOptionalViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
    target.tvScore = Utils.findOptionalViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvCash = Utils.findOptionalViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.iv_unread = Utils.findOptionalViewAsType(source, R.id.iv_unread, "field 'iv_unread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDes = null;
    target.tvNum = null;
    target.tvReason = null;
    target.tvCreateAt = null;
    target.rlParent = null;
    target.tvTicket = null;
    target.tvScore = null;
    target.tvCash = null;
    target.iv_unread = null;

    this.target = null;
  }
}
