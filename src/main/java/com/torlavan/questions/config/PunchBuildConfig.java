/*
 * Defines a fixed debug flag and folder path suffixes for cached audio recordings, images, video
 * and music.
 */
package com.torlavan.questions.config;

public class PunchBuildConfig {

    /**
     * As a constant false, checks on it fold away at compile time.
     */
    public static final boolean DEBUG = false;

    //缓存路径
    public static final String CACHE_AUDIO_RECORD_PATH = "/punch_cache/audio_record/";
    public static final String CACHE_IMAGE_PATH = "/punch_cache/image/";
    public static final String CACHE_VIDEO_PATH = "/punch_cache/video/";
    public static final String CACHE_MUSIC_PATH = "/punch_cache/music/";
}
