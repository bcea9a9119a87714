/*
 * Connects a VideoPlayActivity to its layout: the constructor puts the videoview into the target's
 * videoView field and routes clicks on iv_video_expand to onVideoExpandClick. unbind undoes both
 * and may run only once, because it nulls target and a second call throws.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  private View view2131624265;

  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    view2131624265 = Utils.findRequiredView(source, R.id.iv_video_expand, "method 'onVideoExpandClick'");
    // The debouncing listener keeps a burst of rapid taps from calling onVideoExpandClick
    // repeatedly.
    view2131624265.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoExpandClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;

    // The listener is removed so a later click cannot reach the target after the binding has been
    // cleared.
    view2131624265.setOnClickListener(null);
    view2131624265 = null;

    this.target = null;
  }
}
