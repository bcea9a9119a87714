/*
 * Stand-in for com.dueeeke.videoplayer.player.IjkVideoView (DKPlayer, not on Maven Central; the
 * real one plays through ijkplayer's native code). Written from the project's callers: a
 * FrameLayout that plays setUrl's video through Android's own VideoView (MediaPlayer), with the
 * controller set by setVideoController laid over it. start() plays the url from its beginning;
 * pause/resume/release as named; setMute silences it; PlayerConfig.isLooping repeats it;
 * setScreenScale(SCREEN_SCALE_CENTER_CROP) fills the view and crops the overflow, any other
 * value fits the whole video in. Each change of play state is reported to the controller.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Keeps the play state in mState and passes every change to the controller, so setVideoController
 * must come before start, pause, resume or release. start moves to PREPARING, and onPrepared moves
 * to PLAYING only if the state is still PREPARING, so a pause during preparation stays PAUSED.
 * resume goes back to PLAYING once a MediaPlayer is held, else to PREPARING. mMediaPlayer, which
 * mute needs, is cleared on start, error, release and surface loss.
 */
public class IjkVideoView extends FrameLayout {

    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    protected final ScaledVideoView mVideoView;
    protected BaseVideoController mVideoController;
    protected PlayerConfig mPlayerConfig = new PlayerConfig();
    private String mUrl;
    private boolean mMute;
    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;

    public IjkVideoView(Context context) {
        super(context);
        mVideoView = new ScaledVideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setLooping(mPlayerConfig.isLooping);
                applyMute();
                mVideoView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (mState == STATE_PREPARING) {
                    setPlayState(STATE_PLAYING);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_IDLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaPlayer = null;
                setPlayState(STATE_ERROR);
                return true; // handled: no platform error dialog
            }
        });
        // VideoView lets go of its MediaPlayer when its surface goes away.
        mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mMediaPlayer = null;
            }
        });
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoController(BaseVideoController controller) {
        mVideoController = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setPlayState(mState);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setScreenScale(int screenScale) {
        mVideoView.mScreenScale = screenScale;
        mVideoView.requestLayout();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyMute();
    }

    public void start() {
        if (mUrl == null) {
            return;
        }
        mMediaPlayer = null;
        setPlayState(STATE_PREPARING);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    public void pause() {
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            mVideoView.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            setPlayState(mMediaPlayer != null ? STATE_PLAYING : STATE_PREPARING);
            mVideoView.start();
        }
    }

    public void release() {
        mVideoView.stopPlayback();
        mMediaPlayer = null;
        setPlayState(STATE_IDLE);
    }

    private void applyMute() {
        if (mMediaPlayer != null) {
            float volume = mMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    private void setPlayState(int state) {
        mState = state;
        mVideoController.setPlayState(state);
    }

    /** A VideoView that can also be measured to cover its parent (centre crop). */
    protected static class ScaledVideoView extends VideoView {
        int mScreenScale;
        private int mVideoWidth;
        private int mVideoHeight;

        ScaledVideoView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mScreenScale == SCREEN_SCALE_CENTER_CROP && mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                // For example, a 1080x1920 view and a 1280x720 video give max(0.84375, 2.667) =
                // 2.667, so the video measures 3413x1920 and the extra width is cropped.
                float scale = Math.max(width / (float) mVideoWidth, height / (float) mVideoHeight);
                setMeasuredDimension(Math.round(mVideoWidth * scale), Math.round(mVideoHeight * scale));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
