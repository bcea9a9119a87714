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
    private static final String STATE_POSITION = "position";

    @BindView(R.id.videoview)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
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
        String video_url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        if (video_url != null) {
            videoView.setVideoURI(Uri.parse(video_url));
            videoView.requestFocus();
            videoView.start();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Turning the screen recreates the activity: carry on where the video was.
        videoView.seekTo(savedInstanceState.getInt(STATE_POSITION));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, videoView.getCurrentPosition());
    }

    @OnClick(R.id.iv_video_expand)
    void onVideoExpandClick() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
