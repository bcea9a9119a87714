/*
 * Connects an IssueQuestionItemAdapter.ViewHolder to the views of its inflated row, and detaches
 * them later. The constructor looks up fifteen ids in the source view and stores each one, cast to
 * its widget class, in the holder field of the same name. unbind sets those same fields back to
 * null and then drops the holder. The two methods must stay in step: a field added to one must
 * also be added to the other.
 */
package com.torlavan.questions.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class IssueQuestionItemAdapter$ViewHolder_ViewBinding<T extends IssueQuestionItemAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and that null is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public IssueQuestionItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    // The holder is stored before any lookup, so unbind can later reach the same object whose
    // fields were filled.
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view is of another class. So every one of these ids must exist in the row layout with the
    // matching widget type.
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    target.ivQuestionVideo = Utils.findRequiredViewAsType(source, R.id.iv_question_video, "field 'ivQuestionVideo'", ImageView.class);
    target.tvOptionOne = Utils.findRequiredViewAsType(source, R.id.tv_option_one, "field 'tvOptionOne'", TextView.class);
    target.ivOptionCheckboxOne = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_one, "field 'ivOptionCheckboxOne'", ImageView.class);
    target.tvOptionTwo = Utils.findRequiredViewAsType(source, R.id.tv_option_two, "field 'tvOptionTwo'", TextView.class);
    target.ivOptionCheckboxTwo = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_two, "field 'ivOptionCheckboxTwo'", ImageView.class);
    target.tvOptionThree = Utils.findRequiredViewAsType(source, R.id.tv_option_three, "field 'tvOptionThree'", TextView.class);
    target.ivOptionCheckboxThree = Utils.findRequiredViewAsType(source, R.id.iv_option_checkbox_three, "field 'ivOptionCheckboxThree'", ImageView.class);
    target.rl_option_one = Utils.findRequiredViewAsType(source, R.id.rl_option_one, "field 'rl_option_one'", RelativeLayout.class);
    target.rl_option_two = Utils.findRequiredViewAsType(source, R.id.rl_option_two, "field 'rl_option_two'", RelativeLayout.class);
    target.rl_option_three = Utils.findRequiredViewAsType(source, R.id.rl_option_three, "field 'rl_option_three'", RelativeLayout.class);
    target.ll_oper = Utils.findRequiredViewAsType(source, R.id.ll_oper, "field 'll_oper'", LinearLayout.class);
    target.iv_play_video = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'iv_play_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPos = null;
    target.ivEdit = null;
    target.ivDel = null;
    target.ivQuestionVideo = null;
    target.tvOptionOne = null;
    target.ivOptionCheckboxOne = null;
    target.tvOptionTwo = null;
    target.ivOptionCheckboxTwo = null;
    target.tvOptionThree = null;
    target.ivOptionCheckboxThree = null;
    target.rl_option_one = null;
    target.rl_option_two = null;
    target.rl_option_three = null;
    target.ll_oper = null;
    target.iv_play_video = null;

    // Clearing target last means any later unbind call fails the check above.
    this.target = null;
  }
}
