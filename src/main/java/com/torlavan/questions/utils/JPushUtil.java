package com.torlavan.questions.utils;

/**
 * 极光推送工具类
 */
public class JPushUtil {

    /**
     * True for null, "" and text made only of spaces.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
