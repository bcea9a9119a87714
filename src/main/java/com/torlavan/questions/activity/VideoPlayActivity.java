/*
 * Plays one video full screen. onCreate inflates the layout and binds videoView with ButterKnife,
 * then initView attaches a MediaController and initData sets the URI and starts playback. Playback
 * is paused in onPause and stopped for good in onDestroy.
 */
package com.torlavan.questions.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;

/**
 * Plays the video at the "video_url" extra with the system controls. The expand button switches
 * between portrait and landscape.
 */
public class VideoPlayActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_URL = "video_url";

    @BindView(R.id.videoview)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Binding must come before initView and initData, because both use videoView and the field
        // stays null until ButterKnife fills it.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initData() {
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        // start is called right after the URI is set; VideoView begins playing once the media has
        // been prepared.
        videoView.start();
    }

    @OnClick(R.id.iv_video_expand)
    void onVideoExpandClick() {
        // Any requested orientation other than landscape, including the manifest default, switches
        // to landscape; only landscape switches back to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause keeps the playback position, unlike stopPlayback in onDestroy, which releases the
        // player.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
