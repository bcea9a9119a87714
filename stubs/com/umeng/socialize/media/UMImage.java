/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not on Maven Central): an
 * image to share, given by URL or by resource id (see BaseMedia: nothing reads it here).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMedia {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
