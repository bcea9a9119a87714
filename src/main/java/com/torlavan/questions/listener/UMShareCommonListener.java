/*
 * Logs each stage of a share and closes the host activity when the share ends, with RESULT_OK on
 * success and no result set on cancel; errors are only logged and leave the activity open.
 */
package com.torlavan.questions.listener;

import android.app.Activity;

import com.torlavan.questions.logger.PunchLog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * umShare分享通用监听器
 */
public class UMShareCommonListener implements UMShareListener {

    Activity mContext;

    public UMShareCommonListener(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        PunchLog.d("debug", "umShareListener onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        PunchLog.d("debug", "umShareListener onResult platform:" + platform.name());
        // The result is set before finish so the calling activity receives RESULT_OK.
        mContext.setResult(Activity.RESULT_OK);
        mContext.finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        PunchLog.d("debug", "umShareListener onError");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        PunchLog.d("debug", "umShareListener onCancel");
        mContext.finish();
    }
}
