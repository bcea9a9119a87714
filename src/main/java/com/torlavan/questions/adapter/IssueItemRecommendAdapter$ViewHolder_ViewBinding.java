/*
 * Connects a recommend card's cover, title and parent layout to an
 * IssueItemRecommendAdapter.ViewHolder and releases them in unbind. Each lookup is optional, so an
 * absent id leaves its field null. unbind clears the three fields before the target, so it can run
 * only once.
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

public class IssueItemRecommendAdapter$ViewHolder_ViewBinding<T extends IssueItemRecommendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IssueItemRecommendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rl_parent = Utils.findOptionalViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.tvTitle = null;
    target.rl_parent = null;

    this.target = null;
  }
}
