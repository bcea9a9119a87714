/*
 * Connects IssueQuestionListActivity's view fields and click handlers to the inflated layout, and
 * later undoes that link. The constructor looks up each id in source and casts it to the field's
 * type. For the three clickable views it also installs a debouncing listener that calls the
 * matching activity method. Those three views are kept so that unbind can detach their listeners.
 * unbind nulls every bound field and the target, so a second call throws IllegalStateException.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class IssueQuestionListActivity_ViewBinding<T extends IssueQuestionListActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null value is what detects a repeated unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewLlBack;
  private View viewIvAddQuestion;
  private View viewButtonPublish;

  @UiThread
  public IssueQuestionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing wrapper filters rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_question, "field 'ivAddQuestion' and method 'onTvAddQuestionViewClicked'");
    target.ivAddQuestion = Utils.castView(view, R.id.iv_add_question, "field 'ivAddQuestion'", ImageView.class);
    viewIvAddQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAddQuestionViewClicked();
      }
    });
    // The list view only gets a field, with no click wiring.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_publish, "field 'button_publish' and method 'onButtonPublishClicked'");
    target.button_publish = Utils.castView(view, R.id.button_publish, "field 'button_publish'", Button.class);
    viewButtonPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPublishClicked();
      }
    });
    target.tv_total_question_num = Utils.findRequiredViewAsType(source, R.id.tv_total_question_num, "field 'tv_total_question_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the fields below are already null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.ivAddQuestion = null;
    target.rv = null;
    target.button_publish = null;
    target.tv_total_question_num = null;

    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewIvAddQuestion.setOnClickListener(null);
    viewIvAddQuestion = null;
    viewButtonPublish.setOnClickListener(null);
    viewButtonPublish = null;

    this.target = null;
  }
}
