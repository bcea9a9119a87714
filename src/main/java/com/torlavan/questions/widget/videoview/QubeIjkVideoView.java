package com.torlavan.questions.widget.videoview;

import android.content.Context;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * The recommend feed's player. RecommendFragment keeps one instance and moves it into the selected
 * page's container; playback, pause/resume/release, mute, looping and the centre-crop scale come
 * from IjkVideoView.
 */
public class QubeIjkVideoView extends IjkVideoView {

    public QubeIjkVideoView(Context context) {
        super(context);
    }
}
