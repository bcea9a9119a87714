package com.torlavan.questions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlavan.questions.activity.AnswerIssueActivity;
import com.torlavan.questions.listener.OnIssueItemClickListenerImpl;
import com.torlavan.questions.model.Issue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/** Helpers shared by the answer, like and other-user job tests. */
public abstract class IssueJobSupport extends JobTestBase {

    /** The cover (first question's video) of the last issue published. */
    protected String cover;

    /**
     * Logs in as author and releases an issue of two questions through the backend: options
     * 北京/上海/广州 (right: 1), then 苏州/杭州 (right: 2). Returns its id.
     */
    protected int publish(String author, String name) {
        loginAs(author);
        cover = server.getBaseUrl() + "/qube/v" + System.nanoTime();
        int iid = post("/v1/issue/save", "{\"question\":{\"title\":\"首都？\",\"qvideo\":\"" + cover
                + "\",\"options\":[\"北京\",\"上海\",\"广州\"],\"answer\":1}}").getAsJsonObject("data").get("iid").getAsInt();
        post("/v1/issue/save", "{\"question\":{\"iid\":" + iid + ",\"title\":\"西湖？\",\"qvideo\":\"" + cover
                + "b\",\"options\":[\"苏州\",\"杭州\"],\"answer\":2}}");
        post("/v1/issue/" + iid + "/release", "{\"name\":\"" + name + "\",\"category\":1}");
        return iid;
    }

    /** The issue as the feed hands it to the logged-in user. */
    protected static JsonObject issueJson(int iid) {
        for (JsonElement e : call("GET", "/v1/issue/home?limit=1000", null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsInt() == iid) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("issue " + iid + " not in the feed");
    }

    /** Taps issue iid as a card or grid item does; returns the screen it starts. */
    protected static Intent tap(int iid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OnIssueItemClickListenerImpl(new Gson().fromJson(issueJson(iid), Issue.class), host).onIssueClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The next activity of the given class that a started, skipping others (e.g. the reward dialog). */
    protected static Intent nextStarted(Activity a, Class<?> type) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Starts the questions screen with its countdown on Robolectric's clock instead of a timer thread. */
    protected static AnswerIssueActivity answering(Intent intent) {
        return answering(Robolectric.buildActivity(AnswerIssueActivity.class, intent));
    }

    protected static AnswerIssueActivity answering(ActivityController<AnswerIssueActivity> controller) {
        AnswerIssueActivity a = controller.get();
        try {
            Field time = AnswerIssueActivity.class.getDeclaredField("time");
            time.setAccessible(true);
            ((Timer) time.get(a)).cancel();
            time.set(a, new LooperTimer());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller.setup();
        return a;
    }

    /** Waits for question "pos" to load, then plays its video to the end. */
    protected static void watch(AnswerIssueActivity a, String pos) {
        waitFor(() -> pos.equals(text(a, R.id.tv_pos)));
        VideoView video = a.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        shadow.getOnPreparedListener().onPrepared(null);
        video.pause();
        shadow.getOnCompletionListener().onCompletion(null);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A java.util.Timer whose repeated task runs on the main looper, so idleFor drives it. */
    static class LooperTimer extends Timer {
        private final Handler handler = new Handler(Looper.getMainLooper());

        LooperTimer() {
            super(true);
        }

        @Override
        public void schedule(final TimerTask task, long delay, final long period) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    handler.postDelayed(this, period);
                }
            }, delay);
        }

        @Override
        public void cancel() {
            handler.removeCallbacksAndMessages(null);
            super.cancel();
        }
    }
}
