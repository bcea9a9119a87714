/*
 * Stand-in for com.umeng.socialize.media.UMVideo (Umeng share SDK, not on Maven Central): a video
 * link to share.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {
    private final String url;
    private String h5Url;

    public UMVideo(String url) {
        this.url = url;
    }

    /** The web page that plays the video, for platforms that open a page. */
    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
