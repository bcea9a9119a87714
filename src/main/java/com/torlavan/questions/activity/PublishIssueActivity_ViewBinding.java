/*
 * Connects PublishIssueActivity's annotated fields and click methods to the views inside a given
 * source view, and undoes this in unbind. The constructor looks up each required view by id and
 * stores it in the target's field. For ll_back and button_publish it also installs a click
 * listener that calls onViewLlBackClicked or onViewClicked. Those two views are also kept in
 * fields of their own, so unbind can remove the listeners after it clears the target's fields.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class PublishIssueActivity_ViewBinding<T extends PublishIssueActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The ll_back view, kept so unbind can detach its click listener.
   */
  private View view2131624081;

  /**
   * The button_publish view, kept for the same reason.
   */
  private View view2131624209;

  @UiThread
  public PublishIssueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has the wrong type, so a layout without any of these views fails at bind
    // time.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewLlBackClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131624081 = view;
    // DebouncingOnClickListener passes a click to doClick only while no other debounced click is
    // still pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_publish, "field 'buttonPublish' and method 'onViewClicked'");
    target.buttonPublish = Utils.castView(view, R.id.button_publish, "field 'buttonPublish'", Button.class);
    view2131624209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tv_total_question_num = Utils.findRequiredViewAsType(source, R.id.tv_total_question_num, "field 'tv_total_question_num'", TextView.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Blocks a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_title = null;
    target.llBack = null;
    target.buttonPublish = null;
    target.tv_total_question_num = null;
    target.rv_category = null;

    // Listeners are removed so the views stop referring to the activity through the anonymous
    // listeners.
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624209.setOnClickListener(null);
    view2131624209 = null;

    this.target = null;
  }
}
