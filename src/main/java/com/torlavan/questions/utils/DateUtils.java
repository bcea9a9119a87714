package com.torlavan.questions.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Formats a Unix time in seconds with the pattern, in the device's time zone; e.g. 0 with
     * "yyyyMMdd" in UTC gives "19700101".
     */
    public static String timestamp2Date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
