/*
 * Names a video file from the current epoch milliseconds plus ".mp4", for example
 * 1234567890123.mp4.
 */
package com.torlavan.questions.utils;

import java.util.Date;

public class VideoUtils {

    public static String newMp4VideoFileName() {
        Date date = new Date();
        String videoName = String.valueOf(date.getTime());
        videoName = videoName + ".mp4";
        return videoName;
    }

}
