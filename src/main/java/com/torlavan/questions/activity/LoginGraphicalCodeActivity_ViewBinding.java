/*
 * Connects LoginGraphicalCodeActivity to its layout: each annotated field is looked up by id and
 * cast to its type, and the back row, the picture and the check button get click listeners that
 * call the activity's handler methods. The three clickable views are kept in fields so unbind can
 * take their listeners off. unbind clears the activity's fields, removes those listeners and drops
 * the target, so a second call throws.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class LoginGraphicalCodeActivity_ViewBinding<T extends LoginGraphicalCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on that view.
   */
  private View view2131624081;

  private View view2131624213;

  private View view2131624181;

  @UiThread
  public LoginGraphicalCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the layout lacks the id, so a
    // missing view fails at bind time and not later as a null.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewLlBackClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131624081 = view;
    // DebouncingOnClickListener drops a repeated tap that arrives too quickly after the first, so
    // a double tap cannot call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewLlBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.etCheckcode = Utils.findRequiredViewAsType(source, R.id.et_checkcode, "field 'etCheckcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_graphical_code, "field 'ivGraphicalCode' and method 'onIvGraphicalViewClicked'");
    target.ivGraphicalCode = Utils.castView(view, R.id.iv_graphical_code, "field 'ivGraphicalCode'", ImageView.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvGraphicalViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_check, "field 'buttonCheck' and method 'onViewClicked'");
    target.buttonCheck = Utils.castView(view, R.id.button_check, "field 'buttonCheck'", Button.class);
    view2131624181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings as already cleared, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etCheckcode = null;
    target.ivGraphicalCode = null;
    target.buttonCheck = null;

    // Listeners are removed so the views no longer hold the activity through the handlers after
    // unbinding.
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
    view2131624181.setOnClickListener(null);
    view2131624181 = null;

    this.target = null;
  }
}
