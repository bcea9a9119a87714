/*
 * Binds the splash screen's video view into target.mVideoView and routes clicks on the skip view
 * to tvTiaoguoClick; unbind reverses both and throws if called a second time.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;
import com.torlavan.questions.view.FullScreenVideoView;

public class SplashActivityVideo_ViewBinding<T extends SplashActivityVideo> implements Unbinder {
  protected T target;

  private View view2131624258;

  @UiThread
  public SplashActivityVideo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the view is a FullScreenVideoView, and fails with
    // the field name in its message otherwise.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", FullScreenVideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_tiaoguo, "method 'tvTiaoguoClick'");
    view2131624258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvTiaoguoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared so that the activity no longer holds the video view after unbinding.
    target.mVideoView = null;

    view2131624258.setOnClickListener(null);
    view2131624258 = null;

    this.target = null;
  }
}
