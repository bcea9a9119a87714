/*
 * Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK, not on Maven Central): a web page
 * link to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMedia {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
