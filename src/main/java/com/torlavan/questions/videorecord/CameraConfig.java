/*
 * Recording limits: 30,000 milliseconds (30 seconds) and 2,000,000,000 bytes.
 */
package com.torlavan.questions.videorecord;

public class CameraConfig {
    public static int MAX_DURATION_RECORD=30*1000;//单位：毫秒
    public static int MAX_FILE_SIZE_RECORD =2000000000;//单位：字节
}
