/*
 * Base for fragment-hosting activities. It reports resume and pause to Baidu's StatService. On
 * destroy it unsubscribes every subscriber in subscriberList that is non-null and not yet
 * unsubscribed, then empties the list. Its onCreate override is the two-argument form that also
 * receives a PersistableBundle, and it sets a white status bar there.
 */
package com.torlavan.questions.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.torlavan.questions.R;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private final String TAG = "BaseFragmentActivity";
    /**
     * onDestroy skips null and already-unsubscribed entries, so adding a subscriber that later
     * completes on its own does no harm.
     */
    public List<Subscriber> subscriberList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    @Override
    public void onResume() {
        Log.w("debug", "Activity.OnResume()");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStart() {
        Log.w("debug", "Activity.onStart()");
        super.onStart();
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

        // 移除网络请求
        if (subscriberList != null && subscriberList.size() > 0) {
            for (Subscriber subscriber : subscriberList) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                    PunchLog.d(TAG, "撤销网络请求 subscriber unsubscribe");
                }
            }
            // Clearing drops the activity's references to the subscribers once they are cancelled.
            subscriberList.clear();
        }
    }

    protected abstract void initData();

    protected abstract void initView();

}
