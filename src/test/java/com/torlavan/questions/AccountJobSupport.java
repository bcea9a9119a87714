package com.torlavan.questions;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Setup through the backend replacement for the wallet, ticket, invite and message jobs. */
public abstract class AccountJobSupport extends JobTestBase {

    private static int next = (int) (System.nanoTime() % 5000);

    /** A phone number no other test has used (139661xxxxx belongs to these tests). */
    protected static String phone() {
        return "139661" + String.format("%05d", ++next);
    }

    /** Signs a new user up (with an invite code, or none) without storing it as the app's user; answers its token. */
    protected static String signUp(String inviteCode) {
        String phone = phone();
        as(null, "POST", "/v1/auth/vercde", "{\"phone\":\"" + phone + "\"}");
        String captchaId = as(null, "GET", "/v1/auth/verify/captcha", null).getAsJsonObject("data").get("captchaId").getAsString();
        as(null, "POST", "/v1/auth/vercde", "{\"phone\":\"" + phone + "\",\"captchaId\":\"" + captchaId
                + "\",\"captchaValue\":\"" + server.lastCaptchaText() + "\"}");
        String body = "{\"phone\":\"" + phone + "\",\"verifycode\":\"" + server.lastSmsCode(phone) + "\""
                + (inviteCode == null ? "" : ",\"inviteCode\":\"" + inviteCode + "\"") + "}";
        return as(null, "POST", "/v1/auth/login", body).getAsJsonObject("data").get("token").getAsString();
    }

    /** Releases a one-question issue (right answer: option 1) of the given user; answers {iid, qid}. */
    protected static int[] releaseIssue(String token) {
        int iid = as(token, "POST", "/v1/issue/save",
                "{\"question\":{\"title\":\"一加一等于几？\",\"options\":[\"二\",\"三\"],\"answer\":1}}")
                .getAsJsonObject("data").get("iid").getAsInt();
        int qid = as(token, "GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("id").getAsInt();
        as(token, "POST", "/v1/issue/" + iid + "/release", "{\"name\":\"算术\",\"category\":1}");
        return new int[]{iid, qid};
    }

    /** The user pays a ticket entry into the issue: its owner earns 1 cash (and a message). */
    protected static void joinPaid(String token, int[] issue) {
        as(token, "GET", "/v1/issue/challage?iid=" + issue[0] + "&qid=" + issue[1] + "&isFree=false", null);
    }

    /** The stored user's wallet as the backend has it. */
    protected static JsonObject wallet() {
        return call("GET", "/v1/user/wallet", null).getAsJsonObject("data");
    }

    /** Taps a view as the user does: ButterKnife's debounce is released once the looper has run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued frames run so that lists lay out their rows. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    protected static boolean toasted(int resId) {
        return toasted(org.robolectric.RuntimeEnvironment.getApplication().getString(resId));
    }

    protected static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Builds and starts the activity that the given one started last, from its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
