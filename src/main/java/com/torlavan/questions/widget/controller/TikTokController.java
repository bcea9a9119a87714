package com.torlavan.questions.widget.controller;

import android.content.Context;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.torlavan.questions.R;

/**
 * Controller of the recommend feed's player: a cover image over the video. The cover shows while
 * the video is idle, preparing or failed, and is hidden once it plays. RecommendFragment loads
 * each page's cover into getThumb() before starting the video.
 */
public class TikTokController extends BaseVideoController {

    private ImageView thumb;

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiktok_controller;
    }

    @Override
    protected void initView() {
        thumb = (ImageView) mControllerView.findViewById(R.id.iv_thumb);
    }

    @Override
    public void setPlayState(int playState) {
        switch (playState) {
            case IjkVideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                break;
            case IjkVideoView.STATE_IDLE:
            case IjkVideoView.STATE_PREPARING:
            case IjkVideoView.STATE_ERROR:
                thumb.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public ImageView getThumb() {
        return thumb;
    }
}
