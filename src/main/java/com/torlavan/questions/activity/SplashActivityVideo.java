/*
 * Full-screen launch screen that plays a bundled promotional video and then opens HomeActivity.
 * playVideo loads the raw resource through an android.resource URI and calls toHome when playback
 * completes. The skip view stops playback and calls toHome directly. toHome starts the home screen
 * and finishes this one, so pressing back does not return to the video.
 */
package com.torlavan.questions.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.torlavan.questions.R;
import com.torlavan.questions.view.FullScreenVideoView;

public class SplashActivityVideo extends Activity {
    @BindView(R.id.videoview)
    FullScreenVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从后台被带回前台时不再重复播放启动视频
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // requestWindowFeature has to be called before setContentView, or the window rejects
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_video);
            ButterKnife.bind(this);
            playVideo();
        }
    }

    private void playVideo() {
        mVideoView.setVideoURI(Uri.parse(getVideoPath()));
        if (!mVideoView.isPlaying())
            mVideoView.start();
        // The completion listener is the normal path to the home screen when the user does not
        // skip.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                toHome();
            }
        });
    }

    void toHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    protected void onStart() {
        Log.w("debug", "Activity.onStart()");
        super.onStart();
    }

    public void onPause() {
        Log.w("debug", "Activity.onPause()");
        super.onPause();
        // Pauses StatService page tracking for this activity.
        StatService.onPause(this);
    }

    private String getVideoPath() {
        return "android.resource://" + getPackageName() + "/" + R.raw.promote;
    }

    @OnClick(R.id.tv_tiaoguo)
    void tvTiaoguoClick() {
        // stopPlayback runs only while the video is still playing, and toHome runs in either case.
        if (mVideoView.isPlaying())
            mVideoView.stopPlayback();
        toHome();
    }


}
