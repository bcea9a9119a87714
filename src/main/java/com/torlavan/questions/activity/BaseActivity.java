/*
 * Base for full-screen activities without a title bar. onCreate records the screen size in pixels,
 * hides the title and status bar, registers the activity once in a shared activity list and sets
 * the status bar color. Resume and pause are reported to Baidu's StatService, and onDestroy
 * unsubscribes each still-active subscriber that subclasses put in subscriberList.
 */
package com.torlavan.questions.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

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

public abstract class BaseActivity extends Activity {

  public static String TAG = "BaseActivity";
  /**
   * Screen size in pixels, filled in by onCreate; both stay 0 until then.
   */
  public float Width, Height;

  Map<String, String> track_attributes = new HashMap<>();

  /**
   * Subclasses add each request subscriber here so onDestroy can cancel the ones still running.
   */
  public List<Subscriber> subscriberList = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    //获取屏幕信息
    Width = dm.widthPixels;
    Height = dm.heightPixels;
    // Window features must be requested before content is set, so subclasses have to call
    // super.onCreate before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    if (!CacheActivity.activityList.contains(this)) {
      CacheActivity.addActivity(this);
    }

    StatusBarUtil.setStatusBarColor(this, R.color.common_bg);

  }

  @Override public void onResume() {
    Log.w("debug", "Activity.OnResume()");
    super.onResume();

    StatService.onResume(this);
  }

  @Override protected void onStart() {
    Log.w("debug", "Activity.onStart()");
    super.onStart();
  }

  @Override public void onPause() {
    Log.w("debug", "Activity.onPause()");
    super.onPause();

    StatService.onPause(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    PunchLog.d(TAG, "onDestory");
    if (subscriberList != null && subscriberList.size() > 0) {
      for (Subscriber subscriber : subscriberList) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
          subscriber.unsubscribe();
          PunchLog.d(TAG, "撤销网络请求 subscriber unsubscribe");
        }
      }
      // Cleared after the loop rather than inside it, because removing entries during a for-each
      // would throw ConcurrentModificationException.
      subscriberList.clear();
    }
  }

  protected abstract void initData();

  protected abstract void initView();
}
