/*
 * Links the six view fields of an AnswerIssueStatisticsItemAdapter row holder to views in the row
 * layout, and clears them again on unbind. The constructor looks up each id in the source view,
 * and findRequiredViewAsType throws an exception naming the field if the id is missing or has the
 * wrong view type. unbind nulls every field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.torlavan.questions.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class AnswerIssueStatisticsItemAdapter$ViewHolder_ViewBinding<T extends AnswerIssueStatisticsItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerIssueStatisticsItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error message when the lookup fails.
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvProgres = Utils.findRequiredViewAsType(source, R.id.tv_progres, "field 'tvProgres'", TextView.class);
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    target.rlMyAnswer = Utils.findRequiredViewAsType(source, R.id.rl_my_answer, "field 'rlMyAnswer'", RelativeLayout.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tv_pos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tv_pos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPercent = null;
    target.tvProgres = null;
    target.tvMyAnswer = null;
    target.rlMyAnswer = null;
    target.tvCorrect = null;
    target.tv_pos = null;

    this.target = null;
  }
}
