/*
 * Connects the views of an AddQuestionsActivity layout to the activity's fields and sends their
 * clicks to the activity's handler methods, then undoes both on request. The constructor looks up
 * each required view in the given source view and casts it where the activity keeps a typed field.
 * For each clickable view it also stores a private reference and attaches a listener that forwards
 * the click to the matching method. unbind clears the activity fields, detaches each listener
 * through those stored references and drops the target, so it can run only once, after the
 * constructor.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

/**
 * T allows the same binding to fill in AddQuestionsActivity or any subclass of it; the target and
 * the clickable views are kept so unbind can reach them later.
 */
public class AddQuestionsActivity_ViewBinding<T extends AddQuestionsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these private fields holds a view that received a click listener, so unbind can remove
   * that listener again.
   */
  private View view2131624086;

  private View view2131624089;

  private View view2131624092;

  private View view2131624093;

  private View view2131624083;

  private View view2131624096;

  private View view2131624081;

  private View view2131624094;

  private View view2131624095;

  @UiThread
  public AddQuestionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from source, so a layout
    // lacking the view is reported rather than bound to null.
    view = Utils.findRequiredView(source, R.id.iv_option_checkbox_one, "field 'iv_option_checkbox_one' and method 'onIvOptionCheckboxOne'");
    // castView checks that the found view really is an ImageView and names the field in the error
    // if it is not.
    target.iv_option_checkbox_one = Utils.castView(view, R.id.iv_option_checkbox_one, "field 'iv_option_checkbox_one'", ImageView.class);
    view2131624086 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvOptionCheckboxOne(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_option_checkbox_two, "field 'iv_option_checkbox_two' and method 'onIvOptionCheckboxTwo'");
    target.iv_option_checkbox_two = Utils.castView(view, R.id.iv_option_checkbox_two, "field 'iv_option_checkbox_two'", ImageView.class);
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvOptionCheckboxTwo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_option_checkbox_three, "field 'iv_option_checkbox_three' and method 'onIvOptionCheckboxThree'");
    target.iv_option_checkbox_three = Utils.castView(view, R.id.iv_option_checkbox_three, "field 'iv_option_checkbox_three'", ImageView.class);
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvOptionCheckboxThree(p0);
      }
    });
    // Views without a click handler are found and cast in one step and need no private reference,
    // because unbind only has to null the activity field.
    target.etAnswerOne = Utils.findRequiredViewAsType(source, R.id.et_answer_one, "field 'etAnswerOne'", EditText.class);
    target.etAnswerTwo = Utils.findRequiredViewAsType(source, R.id.et_answer_two, "field 'etAnswerTwo'", EditText.class);
    target.etAnswerThree = Utils.findRequiredViewAsType(source, R.id.et_answer_three, "field 'etAnswerThree'", EditText.class);
    target.tv_question_pos = Utils.findRequiredViewAsType(source, R.id.tv_question_pos, "field 'tv_question_pos'", TextView.class);
    target.rl_answer_one = Utils.findRequiredViewAsType(source, R.id.rl_answer_one, "field 'rl_answer_one'", RelativeLayout.class);
    target.rl_answer_two = Utils.findRequiredViewAsType(source, R.id.rl_answer_two, "field 'rl_answer_two'", RelativeLayout.class);
    target.rl_answer_three = Utils.findRequiredViewAsType(source, R.id.rl_answer_three, "field 'rl_answer_three'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_option, "field 'iv_add_option' and method 'onIvAddOptionClick'");
    target.iv_add_option = Utils.castView(view, R.id.iv_add_option, "field 'iv_add_option'", ImageView.class);
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onIvAddOptionClick takes no argument, so the clicked view is
        // not passed on.
        target.onIvAddOptionClick();
      }
    });
    target.iv_question_video = Utils.findRequiredViewAsType(source, R.id.iv_question_video, "field 'iv_question_video'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_next_question, "field 'iv_next_question' and method 'onbtn_next_questionClick'");
    target.iv_next_question = Utils.castView(view, R.id.iv_next_question, "field 'iv_next_question'", ImageView.class);
    view2131624083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbtn_next_questionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onBtnPublishClick'");
    target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", Button.class);
    view2131624096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPublishClick(p0);
      }
    });
    // ll_back is bound only for its click; the activity has no field for it, so view2131624081 is
    // the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onIvBackClick'");
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_question_video, "method 'onIvAddQuestionVideoClick'");
    view2131624094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAddQuestionVideoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_video_preview, "method 'onIvQuestionVideoPreviewClick'");
    view2131624095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvQuestionVideoPreviewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of calling setOnClickListener on fields already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_option_checkbox_one = null;
    target.iv_option_checkbox_two = null;
    target.iv_option_checkbox_three = null;
    target.etAnswerOne = null;
    target.etAnswerTwo = null;
    target.etAnswerThree = null;
    target.tv_question_pos = null;
    target.rl_answer_one = null;
    target.rl_answer_two = null;
    target.rl_answer_three = null;
    target.iv_add_option = null;
    target.iv_question_video = null;
    target.iv_next_question = null;
    target.btn_publish = null;

    // Each anonymous listener captures target, so a listener left attached would keep the activity
    // reachable from its views; removing it comes before dropping the reference.
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
    view2131624083.setOnClickListener(null);
    view2131624083 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624094.setOnClickListener(null);
    view2131624094 = null;
    view2131624095.setOnClickListener(null);
    view2131624095 = null;

    // Cleared last, so the null check above only trips once every field and listener has been
    // released.
    this.target = null;
  }
}
