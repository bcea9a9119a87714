/*
 * Base for activities that keep their title area. Like the other bases, it records the screen
 * size, registers itself in the shared activity list, sets the status bar color, reports resume
 * and pause to Baidu's StatService and cancels pending subscribers on destroy. Unlike them, it
 * requests no full-screen, title-less window. Whenever the shared list holds exactly three
 * activities, it joins their class names with "->" and stores the result in track_attributes under
 * the key "activitys".
 */
package com.torlavan.questions.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.torlavan.questions.R;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.CacheActivity;
import com.torlavan.questions.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public abstract class BaseHasTitleActivity extends Activity {

    public static String TAG = "BaseHasTitleActivity";
    public float Width, Height;
    /**
     * Written only by onCreate, and only when the shared list size is exactly 3; otherwise it
     * keeps its previous contents.
     */
    Map<String, String> track_attributes = new HashMap<>();

    public List<Subscriber> subscriberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取屏幕信息
        Width = dm.widthPixels;
        Height = dm.heightPixels;
        // The contains check stops this activity from being added to the shared list more than
        // once.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        // Example: with activities A, B and this one C registered in that order, the stored string
        // is A's full class name, "->", B's, "->", C's. A fourth entry makes the size 4 and the
        // block is skipped.
        if (CacheActivity.activityList != null && CacheActivity.activityList.size() == 3) {

            String activityNames = CacheActivity.activityList.get(0).getClass().getName() + "->"
                                           + CacheActivity.activityList.get(1)
                                                     .getClass()
                                                     .getName()
                                           + "->"
                                           + CacheActivity.activityList.get(2)
                                                     .getClass()
                                                     .getName();
            PunchLog.d(TAG, "前三个activity:" + activityNames);

            track_attributes.clear();
            track_attributes.put("activitys", activityNames);
        }
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg);
    }

    @Override
    public void onResume() {
        Log.w("debug", "Activity.OnResume()");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("debug", "Activity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cleanup as the other bases: each still-active subscriber is unsubscribed, then the
        // list is emptied.
        if (subscriberList != null && subscriberList.size() > 0) {
            for (Subscriber subscriber : subscriberList) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                    PunchLog.d(TAG, "撤销网络请求 subscriber unsubscribe");
                }
            }
            subscriberList.clear();
        }
    }

    @Override
    protected void onStart() {
        Log.w("debug", "Activity.onStart()");
        super.onStart();
    }

    protected abstract void initData();

    protected abstract void initView();
}
