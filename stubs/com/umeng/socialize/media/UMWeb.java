/*
 * Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK, not on Maven Central): a web page
 * link to share (see BaseMedia: nothing reads it here).
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMedia {

    public UMWeb(String url) {
    }
}
