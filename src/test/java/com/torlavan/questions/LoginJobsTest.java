/*
 * Drives the login screens against the local backend as a user would, and pins down the storage
 * rules behind them. Every test starts logged out, with the WeChat profile property cleared, and
 * reaches LoginActivity from the home screen's me button. Helpers read started screens from the
 * application's shadow queue and build each one from the intent that asked for it. Picture-code
 * results are handed back to the caller with receiveResult. The jobs cover phone login with an
 * invite code and WeChat login; the rules cover blank fields, wrong codes, an expired token and
 * UserUtils storage.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.activity.LoginGraphicalCodeActivity;
import com.torlavan.questions.activity.SettingActivity;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.LocalStorage;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/** Phone login and WeChat login, and the rules they rest on. */
public class LoginJobsTest extends JobTestBase {

    @Before
    public void guest() {
        // A new process has no user in memory either.
        UserUtils.logout();
        // The WeChat job relies on this property being absent, so that its first tap starts
        // nothing.
        System.clearProperty("quizapp.wechat.profile");
    }

    // ------------------------------------------------------------------ helpers (also used by SettingsJobTest)

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the paused main looper runs what the click posted, such as toasts or started
        // screens, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next started activity that matches, skipping others (e.g. the daily reward dialog). */
    static Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda pass out what it found, because a lambda may only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each intent leaves the queue as it is read, so starts that do not match are dropped
            // for good, not seen by a later call.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Never null here: waitFor returns only after the lambda has set the slot and returned
        // true.
        return found[0];
    }

    static Intent started(Class<?> type) {
        // The null check lets intents without a component be skipped instead of failing on
        // getClassName.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    static <T extends Activity> T open(Class<T> type) {
        T a = Robolectric.buildActivity(type, started(type)).setup().get();
        // Emptying the queue after setup means a later started() call sees only starts made from
        // this screen onward.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screens before asked for (e.g. permissions) is not part of this job
        }
        return a;
    }

    static void waitToast(String text) {
        // Only the latest toast counts, so if another toast follows a matching one, this waits
        // until it times out.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The picture code screen the caller opened: read the picture as the user does, answer it. */
    static LoginGraphicalCodeActivity solveCaptcha(Activity caller) {
        Intent request = started(LoginGraphicalCodeActivity.class);
        LoginGraphicalCodeActivity c = Robolectric.buildActivity(LoginGraphicalCodeActivity.class, request).setup().get();
        // The picture arrives from the network on another thread, so the wait lasts until a
        // drawable is set.
        waitFor(() -> ((ImageView) c.findViewById(R.id.iv_graphical_code)).getDrawable() != null);
        // The answer is the server's record of the last captcha text it produced.
        type(c, R.id.et_checkcode, server.lastCaptchaText());
        click(c, R.id.button_check);
        assertTrue(c.isFinishing());
        // Hands the screen's result back to the caller as onActivityResult would get it, so the
        // caller can go on to request the SMS code.
        shadowOf(caller).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        return c;
    }

    /**
     * Asks for an SMS code through the caller's button, solving the picture code it asks for, and
     * lets the countdown on that button run to its end.
     */
    static String requestCode(Activity caller, int button, String phone) {
        // The code on record before the tap may be null; keeping it lets the wait below tell a
        // newly sent code from an old one.
        String before = server.lastSmsCode(phone);
        click(caller, button);
        solveCaptcha(caller);
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
        // Sixty-one seconds of paused clock run the button's countdown out; the asserts then
        // expect its first label back and the button clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(str(R.string.huoquyanzhengma), text(caller, button));
        assertTrue(caller.findViewById(button).isClickable());
        return server.lastSmsCode(phone);
    }

    static LoginActivity loginFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ib_me);
        return open(LoginActivity.class);
    }

    static JsonObject detail(String id) {
        return call("GET", "/v1/auth/user/" + id, null).getAsJsonObject("data");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void phoneLoginWithPictureCodeSmsCodeAndInviteCode() {
        // The inviter logs in only to get its invite code, then logs out so the app starts as a
        // guest.
        User inviter = loginAs("13800000002");
        UserUtils.logout();
        String phone = "13950090001";
        LoginActivity login = loginFromHome();

        type(login, R.id.et_phone, phone);
        String code = requestCode(login, R.id.tv_get_checkcode, phone);

        type(login, R.id.et_checkcode, code);
        type(login, R.id.et_invite_code, inviter.getInviteCode());
        click(login, R.id.button_login);
        Intent home = started(HomeActivity.class);

        // The false default means a missing extra also fails this check.
        assertTrue(home.getBooleanExtra("is_need_update_data", false));
        assertTrue(UserUtils.isLogin());
        assertEquals(phone, UserUtils.getLoginUserPhone());
        assertEquals("用户0001", UserUtils.getLoginUser().getNickname());
        assertEquals(phone, detail(UserUtils.getLoginUserId()).get("phone").getAsString());
        String newId = UserUtils.getLoginUserId();
        // Switching back to the inviter reads the invited list with the inviter's token; the check
        // searches the raw JSON text for the new id field.
        loginAs("13800000002");
        assertTrue(call("GET", "/v1/user/invited/list", null).toString().contains("\"id\":\"" + newId + "\""));
    }

    @Test
    public void weChatLoginThroughTheSignInStandIn() {
        LoginActivity login = loginFromHome();
        // The profile property is unset at this point, so this tap must start nothing and leave
        // the user logged out.
        click(login, R.id.iv_wechat);
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserUtils.isLogin());

        // Only this property changes between the two taps, so the second tap's login comes from
        // it.
        System.setProperty("quizapp.wechat.profile", "{\"openid\":\"o-login-5\",\"unionid\":\"u-login-5\","
                + "\"screen_name\":\"微信五号\",\"profile_image_url\":\"http://127.0.0.1/a.png\",\"gender\":\"女\"}");
        click(login, R.id.iv_wechat);
        Intent home = started(HomeActivity.class);

        assertTrue(home.getBooleanExtra("is_need_update_data", false));
        assertEquals("o-login-5", UserUtils.getLoginUserOpenId());
        assertEquals("微信五号", UserUtils.getLoginUserNickName());
        JsonObject me = detail(UserUtils.getLoginUserId());
        assertEquals("u-login-5", me.get("unionid").getAsString());
        assertEquals(10, me.get("kind").getAsInt());
        assertEquals(2, me.get("sex").getAsInt());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void blankFieldsStopBeforeAnyRequest() {
        // click idles the looper, so the latest toast checked after each click belongs to that
        // click.
        LoginActivity login = loginFromHome();
        click(login, R.id.tv_get_checkcode);
        assertEquals(str(R.string.shoujihaobunengweikong), ShadowToast.getTextOfLatestToast());
        // With the phone still blank, login shows the phone message although a code is filled, so
        // the phone is checked first.
        type(login, R.id.et_checkcode, "123456");
        click(login, R.id.button_login);
        assertEquals(str(R.string.shoujihaobunengweikong), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13950090002");
        type(login, R.id.et_checkcode, "");
        click(login, R.id.button_login);
        assertEquals(str(R.string.qingshuruyanzhengma), ShadowToast.getTextOfLatestToast());
        // No SMS code recorded by the server for this phone shows that no code request went out.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.lastSmsCode("13950090002"));
    }

    @Test
    public void pictureCodeIsDecodedAndAWrongOneIsRefused() {
        LoginActivity login = loginFromHome();
        type(login, R.id.et_phone, "13950090003");
        click(login, R.id.tv_get_checkcode);
        Intent request = started(LoginGraphicalCodeActivity.class);
        LoginGraphicalCodeActivity c = Robolectric.buildActivity(LoginGraphicalCodeActivity.class, request).setup().get();
        ImageView picture = c.findViewById(R.id.iv_graphical_code);
        waitFor(() -> picture.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Checking the size shows the downloaded bytes were decoded into a bitmap, not only that
        // some drawable was set.
        assertEquals(120, bitmap.getWidth());
        assertEquals(44, bitmap.getHeight());

        click(c, R.id.button_check);
        assertEquals(str(R.string.qingshurutuxingyanzhengma), ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());

        // A code that is not the server's text goes back to the login screen; waitToast polls
        // because the refusal may follow a reply from another thread.
        type(c, R.id.et_checkcode, "????");
        click(c, R.id.button_check);
        shadowOf(login).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitToast(str(R.string.yanzhengmashurucuowu));
        assertNull(server.lastSmsCode("13950090003"));
        assertTrue(login.findViewById(R.id.tv_get_checkcode).isClickable());
        click(login, R.id.tv_get_checkcode); // the wrong code is used up: a new picture is offered
        started(LoginGraphicalCodeActivity.class);
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity login = loginFromHome();
        type(login, R.id.et_phone, "13950090004");
        type(login, R.id.et_checkcode, "000000");
        click(login, R.id.button_login);
        waitToast("短信验证码错误");
        settle();
        assertFalse(UserUtils.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login screen stays open with nothing else started, so the user can correct the code.
        assertFalse(login.isFinishing());
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        // A real login first stores a user; then only the token is replaced with one the backend
        // never issued.
        loginAs("13950090005");
        LocalStorage.getInstance().put("token", "a-token-the-server-forgot");
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertNotNull(started(LoginActivity.class));
        assertFalse(UserUtils.isLogin());
        // After logout getLoginUser still returns an object with emptied fields, so the nickname
        // is null rather than the call failing.
        assertNull(UserUtils.getLoginUser().getNickname());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userUtilsStorageRules() {
        User first = new User();
        first.setToken("t1");
        first.setId("7");
        first.setNickname("甲");
        first.setPhone("13950090006");
        UserUtils.initLocalStorageUserData(first);
        // Blank fields keep what is stored.
        User again = new User();
        again.setToken("t2");
        // again carries only a token, so the token changes while the nickname and phone stored
        // from first stay.
        UserUtils.initLocalStorageUserData(again);
        assertEquals("t2", UserUtils.getLoginUserToken());
        assertEquals("甲", UserUtils.getLoginUser().getNickname());
        assertEquals("13950090006", UserUtils.getLoginUser().getPhone());
        // An update changes memory and storage but never the token.
        User renewed = new User();
        renewed.setNickname("乙");
        renewed.setToken("other");
        // The token on renewed is ignored, so the stored token stays t2 while the nickname
        // changes.
        UserUtils.updateUserInfo(renewed);
        assertEquals("乙", UserUtils.getLoginUser().getNickname());
        assertEquals("乙", UserUtils.getLoginUserNickName());
        assertEquals("t2", UserUtils.getLoginUser().getToken());
        // Logout empties both.
        UserUtils.logout();
        assertFalse(UserUtils.isLogin());
        // A logged-out phone reads back as an empty string while the nickname is null, so these
        // getters differ on empty data.
        assertEquals("", UserUtils.getLoginUserPhone());
        assertNull(UserUtils.getLoginUser().getNickname());
        // A process that finds a stored token (and no user in memory) reads the user from storage.
        LocalStorage.getInstance().put("token", "t3");
        LocalStorage.getInstance().put("nickname", "丙");
        assertEquals("丙", UserUtils.getLoginUser().getNickname());
        assertEquals("t3", UserUtils.getLoginUser().getToken());
    }
}
