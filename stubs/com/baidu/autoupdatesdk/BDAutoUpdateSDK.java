/*
 * Stand-in for com.baidu.autoupdatesdk.BDAutoUpdateSDK (Baidu auto-update SDK, not on Maven
 * Central). There is no update service here: uiUpdateAction finds no update and reports
 * onNoUpdateFound, then onCheckComplete, on the main thread.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback, boolean isShowProgress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoUpdateFound();
                callback.onCheckComplete();
            }
        });
    }
}
