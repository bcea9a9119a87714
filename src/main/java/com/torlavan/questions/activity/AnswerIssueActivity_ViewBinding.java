/*
 * Wires an answer-screen activity's fields to views looked up in a layout, and routes clicks on
 * five of those views to the activity's single onViewClicked(View) handler. The constructor does
 * every lookup and listener registration up front, and unbind undoes them. Both work on the target
 * held in a shared field, which unbind clears, so a second unbind fails. The five View fields
 * exist so unbind can detach the listeners, including those on the back icon and the home button,
 * which have no field on the activity.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

import pl.droidsonroids.gif.GifImageView;

public class AnswerIssueActivity_ViewBinding<T extends AnswerIssueActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Holds the first answer row so unbind can remove its click listener; the other four View fields
   * play the same part for their views.
   */
  private View viewRlAnswerOne;

  private View viewRlAnswerTwo;

  private View viewRlAnswerThree;

  private View viewIvBack;

  private View viewBtnHome;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong class, so a
   * layout missing any of these ids fails here rather than later through a null field. The string
   * argument names the field in that error.
   */
  @UiThread
  public AnswerIssueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTotalQu = Utils.findRequiredViewAsType(source, R.id.tv_total_qu, "field 'tvTotalQu'", TextView.class);
    target.tvJoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_join_number, "field 'tvJoinNumber'", TextView.class);
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
    target.tvAnswerOne = Utils.findRequiredViewAsType(source, R.id.tv_answer_one, "field 'tvAnswerOne'", TextView.class);
    target.ivOptionCheckboxOne = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_one, "field 'ivOptionCheckboxOne'", ImageView.class);
    // Found as a plain View first because the same view is both stored as rlAnswerOne and given a
    // listener; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_answer_one, "field 'rlAnswerOne' and method 'onViewClicked'");
    target.rlAnswerOne = Utils.castView(view, R.id.rl_answer_one, "field 'rlAnswerOne'", RelativeLayout.class);
    viewRlAnswerOne = view;
    // Debouncing drops a click that arrives while an earlier debounced click is still pending, so
    // a quick double tap on an answer row reaches onViewClicked once. Every handler passes the
    // clicked view, so onViewClicked must tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerTwo = Utils.findRequiredViewAsType(source, R.id.tv_answer_two, "field 'tvAnswerTwo'", TextView.class);
    target.ivOptionCheckboxTwo = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_two, "field 'ivOptionCheckboxTwo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_answer_two, "field 'rlAnswerTwo' and method 'onViewClicked'");
    target.rlAnswerTwo = Utils.castView(view, R.id.rl_answer_two, "field 'rlAnswerTwo'", RelativeLayout.class);
    viewRlAnswerTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerThree = Utils.findRequiredViewAsType(source, R.id.tv_answer_three, "field 'tvAnswerThree'", TextView.class);
    target.ivOptionCheckboxThree = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_three, "field 'ivOptionCheckboxThree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_answer_three, "field 'rlAnswerThree' and method 'onViewClicked'");
    target.rlAnswerThree = Utils.castView(view, R.id.rl_answer_three, "field 'rlAnswerThree'", RelativeLayout.class);
    viewRlAnswerThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rvJoinUser = Utils.findRequiredViewAsType(source, R.id.rv_join_user, "field 'rvJoinUser'", RecyclerView.class);
    target.rl_select_option = Utils.findRequiredViewAsType(source, R.id.rl_select_option, "field 'rl_select_option'", RelativeLayout.class);
    target.rl_loading_question_anim = Utils.findRequiredViewAsType(source, R.id.rl_loading_question_anim, "field 'rl_loading_question_anim'", RelativeLayout.class);
    target.tv_current_question_num_loading = Utils.findRequiredViewAsType(source, R.id.tv_current_question_num_loading, "field 'tv_current_question_num_loading'", TextView.class);
    target.iv_cover_loading = Utils.findRequiredViewAsType(source, R.id.iv_cover_loading, "field 'iv_cover_loading'", ImageView.class);
    target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", GifImageView.class);
    target.tvAddQu = Utils.findRequiredViewAsType(source, R.id.tv_add_qu, "field 'tvAddQu'", TextView.class);
    target.rl_back_tips = Utils.findRequiredViewAsType(source, R.id.rl_back_tips, "field 'rl_back_tips'", RelativeLayout.class);
    // Only a listener is bound here; the activity keeps no field for the back icon or the home
    // button.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home, "method 'onViewClicked'");
    viewBtnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super, as CallSuper requires. Calling it a second time
   * throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the view tree so those views can be
    // garbage collected.
    target.videoView = null;
    target.tvCountDown = null;
    target.ivAvatar = null;
    target.tvTotalQu = null;
    target.tvJoinNumber = null;
    target.tvPos = null;
    target.tvAnswerOne = null;
    target.ivOptionCheckboxOne = null;
    target.rlAnswerOne = null;
    target.tvAnswerTwo = null;
    target.ivOptionCheckboxTwo = null;
    target.rlAnswerTwo = null;
    target.tvAnswerThree = null;
    target.ivOptionCheckboxThree = null;
    target.rlAnswerThree = null;
    target.ivCover = null;
    target.rvJoinUser = null;
    target.rl_select_option = null;
    target.rl_loading_question_anim = null;
    target.tv_current_question_num_loading = null;
    target.iv_cover_loading = null;
    target.iv_gif = null;
    target.tvAddQu = null;
    target.rl_back_tips = null;

    // Removing the listeners breaks the link from each view back to the target captured by the
    // anonymous listeners.
    viewRlAnswerOne.setOnClickListener(null);
    viewRlAnswerOne = null;
    viewRlAnswerTwo.setOnClickListener(null);
    viewRlAnswerTwo = null;
    viewRlAnswerThree.setOnClickListener(null);
    viewRlAnswerThree = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnHome.setOnClickListener(null);
    viewBtnHome = null;

    // Cleared last so any later unbind hits the guard above.
    this.target = null;
  }
}
