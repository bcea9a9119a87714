/*
 * Stand-in for com.umeng.socialize.media.UMVideo (Umeng share SDK, not on Maven Central): a video
 * link to share (see BaseMedia: nothing reads it here).
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {

    public UMVideo(String url) {
    }

    /** The web page that plays the video, for platforms that open a page. */
    public void setH5Url(String h5Url) {
    }
}
