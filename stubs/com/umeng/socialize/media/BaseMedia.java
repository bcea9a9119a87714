/*
 * Part of the stand-in for the Umeng share SDK's media classes (com.umeng.socialize.media, not on
 * Maven Central): what UMImage, UMVideo and UMWeb share, as the project's callers set it.
 */
package com.umeng.socialize.media;

public abstract class BaseMedia {
    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
