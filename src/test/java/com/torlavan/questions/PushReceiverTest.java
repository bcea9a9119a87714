/*
 * Drives the app's push receiver end to end under Robolectric. Each test builds an intent with a
 * push action, adds the application's package as its category, sends it as an ordinary broadcast
 * and runs the main looper so the receiver handles it. Results are read from three places: the
 * next activity the application started, the log lines captured by ShadowLog under TAG, and local
 * broadcasts caught by a receiver registered on LocalBroadcastManager.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torlavan.questions.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** JPush broadcasts reach JPushReceiver through the manifest, as the push service sends them. */
public class PushReceiverTest extends JobTestBase {
    /**
     * Assertions only see log entries under this exact tag, so it has to match the tag the
     * receiver logs with or every log check fails.
     */
    private static final String TAG = "JIGUANG-Example";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the broadcast as the push service does: its action, the app's package as category. */
    private void deliver(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        // A null bundle leaves the intent with no extras at all, which
        // intentsWithoutExtrasAreIgnored relies on.
        if (extras != null) {
            intent.putExtras(extras);
        }
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs onReceive, and anything
        // it posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle extras(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Joins the message of every captured entry for TAG, one per line, so a check can use contains
     * and print the whole log when it fails.
     */
    private static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void notificationOpenedOpensHomeWithThePushExtras() {
        Bundle b = extras("cn.jpush.android.EXTRA", "{\"issue_id\":\"7\"}");
        b.putInt("cn.jpush.android.NOTIFICATION_ID", 42);
        deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", b);

        // Opening a notification must start HomeActivity with the push extra and notification id
        // unchanged, the is_open_push_story flag set and NEW_TASK, since it starts from a receiver
        // rather than an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_open_push_story", false));
        assertEquals("{\"issue_id\":\"7\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        assertEquals(42, started.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building HomeActivity from that very intent checks that it accepts the extras and stays
        // open.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void registrationMessageAndNotificationAreLogged() {
        deliver("cn.jpush.android.intent.REGISTRATION", extras("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        Bundle n = extras("cn.jpush.android.EXTRA", "{\"k\":\"v\"}");
        n.putInt("cn.jpush.android.NOTIFICATION_ID", 9);
        deliver("cn.jpush.android.intent.NOTIFICATION_RECEIVED", n);
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", extras("cn.jpush.android.MESSAGE", "hello"));

        String log = log();
        // Each check passes the log as the failure message, so a mismatch shows everything that
        // was logged.
        assertTrue(log, log.contains("Registration Id : reg-1"));
        assertTrue(log, log.contains("通知的ID: 9"));
        // The extra JSON {"k":"v"} is expected to be logged as a key and value pair, "[k - v]".
        assertTrue(log, log.contains("value: [k - v]"));
        assertTrue(log, log.contains("自定义消息: hello"));
        // None of the registration, received-notification or custom-message actions starts an
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void intentsWithoutExtrasAreIgnored() {
        // Every handled action is sent with a null bundle; the test passes only if none of them
        // starts an activity.
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED",
                "NOTIFICATION_OPENED", "ACTION_RICHPUSH_CALLBACK", "CONNECTION"}) {
            deliver("cn.jpush.android.intent." + action, null);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customMessageReachesHomeOnlyWhileItIsInFront() {
        final List<Intent> got = new ArrayList<>();
        // Registered before HomeActivity is built, so it catches every local broadcast the
        // receiver forwards to HomeActivity's action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(HomeActivity.MESSAGE_RECEIVED_ACTION));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();

        // One bundle is reused: first with a JSON extra, then with an empty object, then with no
        // extra, all while home is resumed; the fourth delivery comes after pause().
        Bundle b = extras("cn.jpush.android.MESSAGE", "hi");
        b.putString("cn.jpush.android.EXTRA", "{\"k\":\"v\"}");
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", b);
        b.putString("cn.jpush.android.EXTRA", "{}");
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", b);
        b.remove("cn.jpush.android.EXTRA");
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", b);
        home.pause();
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", b);

        // Only the three deliveries made while HomeActivity was resumed are forwarded; the one
        // after pause() is dropped.
        assertEquals(3, got.size());
        assertEquals("hi", got.get(0).getStringExtra(HomeActivity.KEY_MESSAGE));
        assertEquals("{\"k\":\"v\"}", got.get(0).getStringExtra(HomeActivity.KEY_EXTRAS));
        assertTrue(got.get(0).getBooleanExtra("is_open_push_story", false));
        // An empty JSON object is treated like a missing extra: the forwarded intent carries no
        // KEY_EXTRAS.
        assertFalse(got.get(1).hasExtra(HomeActivity.KEY_EXTRAS));
        assertFalse(got.get(2).hasExtra(HomeActivity.KEY_EXTRAS));
    }
}
