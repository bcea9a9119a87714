/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not on Maven Central): an
 * image to share, given by URL or by resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMedia {
    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
