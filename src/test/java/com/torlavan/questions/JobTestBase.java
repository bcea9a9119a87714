package com.torlavan.questions;

import static org.junit.Assert.fail;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.LocalStorage;
import com.torlavan.questions.utils.UserUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.QuizServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement on loopback once per sandbox, points the app's host settings at
 * it, and gives each test the app as a fresh process would see it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTestBase {

    protected static QuizServer server;

    @Before
    public void startBackendAndResetProcessState() throws Exception {
        if (server == null) {
            server = new QuizServer().start(0);
            System.setProperty("quizapp.api.url", server.getBaseUrl());
            System.setProperty("quizapp.pictoken.url", server.getBaseUrl());
            System.setProperty("quizapp.upload.url", server.getBaseUrl());
            System.setProperty("quizapp.download.url", server.getBaseUrl());
        }
        // LocalStorage binds its preferences once per process; each test is a new process.
        setStatic(LocalStorage.class, "sDefaultPreferences", null);
        LocalStorage.punchApplication = (PunchApplication) RuntimeEnvironment.getApplication();
        // ButterKnife re-enables clicks from a post that a test ending after a tap never runs.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets replies that are already on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One fast flick of a list down, as a finger gives it: frame by frame, replies arriving meanwhile, until it rests. */
    protected static void flick(RecyclerView list) {
        list.fling(0, Integer.MAX_VALUE);
        for (int i = 0; i < 1000 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Logs in through the backend replacement as the app's phone login does (picture captcha, SMS
     * code, login) and stores the user as LoginActivity does.
     */
    protected static User loginAs(String phone) {
        JsonObject vercode = post("/v1/auth/vercde", "{\"phone\":\"" + phone + "\"}");
        if (vercode.getAsJsonObject("data").get("captcha").getAsInt() == 1) {
            String captchaId = call("GET", "/v1/auth/verify/captcha", null)
                    .getAsJsonObject("data").get("captchaId").getAsString();
            post("/v1/auth/vercde", "{\"phone\":\"" + phone + "\",\"captchaId\":\"" + captchaId
                    + "\",\"captchaValue\":\"" + server.lastCaptchaText() + "\"}");
        }
        JsonObject login = post("/v1/auth/login", "{\"phone\":\"" + phone + "\",\"verifycode\":\""
                + server.lastSmsCode(phone) + "\"}");
        User user = new Gson().fromJson(login.get("data"), User.class);
        UserUtils.initLocalStorageUserData(user);
        return user;
    }

    /** A backend call with the stored user's token, as the app sends it. */
    protected static JsonObject call(String method, String path, String json) {
        return as(UserUtils.getLoginUserToken(), method, path, json);
    }

    /** A backend call with the given token (none for null). */
    protected static JsonObject as(String token, String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static JsonObject post(String path, String json) {
        return call("POST", path, json);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
