/*
 * Binds QuestionCameraActivity's views and two click handlers, following the ButterKnife generated
 * pattern. The constructor looks up each required view in source, casts it to the field's type and
 * stores it on the target. Two of these views also get click listeners that forward to methods on
 * the target. unbind reverses all of this and may run only once: it nulls every bound field,
 * removes both listeners and drops the target, so a second call throws.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class QuestionCameraActivity_ViewBinding<T extends QuestionCameraActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on null here to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on rl_progress_bar.
   */
  private View view2131624230;

  /**
   * Kept only so that unbind can remove the click listener set on ll_select_file.
   */
  private View view2131624229;

  @UiThread
  public QuestionCameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted field description in its message, when the id is not
    // found under source, so a layout that lacks any of these views fails at binding time.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'cameraPreview'", LinearLayout.class);
    target.buttonFlash = Utils.findRequiredViewAsType(source, R.id.buttonFlash, "field 'buttonFlash'", ImageView.class);
    target.buttonChangeCamera = Utils.findRequiredViewAsType(source, R.id.button_ChangeCamera, "field 'buttonChangeCamera'", ImageView.class);
    target.llOper = Utils.findRequiredViewAsType(source, R.id.ll_oper, "field 'llOper'", LinearLayout.class);
    target.buttonQuality = Utils.findRequiredViewAsType(source, R.id.buttonQuality, "field 'buttonQuality'", Button.class);
    target.textChrono = Utils.findRequiredViewAsType(source, R.id.textChrono, "field 'textChrono'", Chronometer.class);
    target.chronoRecordingImage = Utils.findRequiredViewAsType(source, R.id.chronoRecordingImage, "field 'chronoRecordingImage'", ImageView.class);
    target.listOfQualities = Utils.findRequiredViewAsType(source, R.id.listOfQualities, "field 'listOfQualities'", ListView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.buttonCapture = Utils.findRequiredViewAsType(source, R.id.button_capture, "field 'buttonCapture'", Button.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", RingProgressBar.class);
    // This view is both a field and a click target, so it is fetched once as a plain View, cast
    // for the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.rl_progress_bar, "field 'rl_progress_bar' and method 'onRlProgressBarClick'");
    target.rl_progress_bar = Utils.castView(view, R.id.rl_progress_bar, "field 'rl_progress_bar'", RelativeLayout.class);
    view2131624230 = view;
    // The debouncing listener filters out rapid repeated taps before it calls onRlProgressBarClick
    // on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlProgressBarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_file, "field 'llSelectFile' and method 'onBtnAlbumSelectClick'");
    target.llSelectFile = Utils.castView(view, R.id.ll_select_file, "field 'llSelectFile'", LinearLayout.class);
    view2131624229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAlbumSelectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cameraPreview = null;
    target.buttonFlash = null;
    target.buttonChangeCamera = null;
    target.llOper = null;
    target.buttonQuality = null;
    target.textChrono = null;
    target.chronoRecordingImage = null;
    target.listOfQualities = null;
    target.buttonsLayout = null;
    target.llTips = null;
    target.ivBack = null;
    target.buttonCapture = null;
    target.progress_bar = null;
    target.rl_progress_bar = null;
    target.llSelectFile = null;

    // The listeners are removed as well as the fields cleared, because the anonymous listeners
    // reference the target and would keep it reachable from the views.
    view2131624230.setOnClickListener(null);
    view2131624230 = null;
    view2131624229.setOnClickListener(null);
    view2131624229 = null;

    // Cleared last, so the repeat-call check above trips on any later unbind.
    this.target = null;
  }
}
