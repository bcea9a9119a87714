/*
 * Static, process-wide list that keeps activities in the order they were added. This class only
 * appends to it.
 */
package com.torlavan.questions.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 打开过的Activity, 按打开顺序
 */
public class CacheActivity {

    /**
     * Public and static, so other code can iterate over it or remove entries directly.
     */
    public static List<Activity> activityList = new LinkedList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
