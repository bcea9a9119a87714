/*
 * Stand-in for com.dueeeke.videoplayer.controller.BaseVideoController (DKPlayer, not on Maven
 * Central): the base of a controller view that IjkVideoView lays over its video. It inflates
 * getLayoutId() into itself, then calls initView; the player reports each change of its play state
 * through setPlayState (IjkVideoView.STATE_*).
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;

    public BaseVideoController(Context context) {
        super(context);
        mControllerView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    public void setPlayState(int playState) {
    }
}
