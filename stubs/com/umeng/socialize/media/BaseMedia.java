/*
 * Part of the stand-in for the Umeng share SDK's media classes (com.umeng.socialize.media, not on
 * Maven Central): what UMImage, UMVideo and UMWeb share, as the project's callers set it. No share
 * platform is reachable here (see ShareAction), so nothing reads what is set.
 */
package com.umeng.socialize.media;

public abstract class BaseMedia {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
