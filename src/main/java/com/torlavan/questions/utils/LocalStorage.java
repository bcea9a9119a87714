/*
 * Singleton wrapper over the default SharedPreferences, with key constants for login, profile and
 * display settings. The single instance is built at class load. The preferences are bound by the
 * first getInstance call, using the given context or the stored application, and kept for the life
 * of the process. A missing key reads as an empty string.
 */
package com.torlavan.questions.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torlavan.questions.PunchApplication;

/**
 * LocalStorage stores per device information
 */
public class LocalStorage {
    public static final String CURRENT_LANGUAGE = "current_language";
    public static final String IS_LOGGED = "is_logged";
    public static final String ID = "id";
    public static final String TOKEN = "token";
    public static final String AVATAR = "avatar";
    public static final String NICKNAME = "nickname";
    public static final String SIGN = "sign";
    public static final String PHONE = "phone";
    public static final String OPEN_ID = "open_id";

    public static final String LAST_REWARD_SHOW_DATE = "last_coin_statistical_show_time";
    public static final String SHOW_SPLASH_VIDEO = "show_splash_video";


    private static LocalStorage sInstance = new LocalStorage();

    private static SharedPreferences sDefaultPreferences;

    public static PunchApplication punchApplication;

    /**
     * apply() appeared in API 9, so older platforms fall back to the synchronous commit().
     */
    public boolean mShouldCommit = Integer.parseInt(Build.VERSION.SDK) < 9;

    public static LocalStorage getInstance(Context context) {
        return getInstanceInternal(context);
    }

    /**
     * punchApplication is assigned by the constructor when sInstance is created at class
     * initialization.
     */
    public static LocalStorage getInstance() {
        return getInstanceInternal(punchApplication.getApplicationContext());
    }

    private static LocalStorage getInstanceInternal(Context context) {
        // Only the first context is used; later getInstance calls reuse the bound preferences.
        if (sDefaultPreferences == null) {
            sDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sInstance;
    }

    private LocalStorage() {
        punchApplication = PunchApplication.getInstance();
    }

    /**
     * Requires a prior getInstance call, which binds sDefaultPreferences.
     */
    public String getString(String key) {
        return sDefaultPreferences.getString(key, "");
    }

    @SuppressLint("NewApi")
    public void put(String key, String value) {
        SharedPreferences.Editor editor = sDefaultPreferences.edit();
        editor.putString(key, value);
        if (mShouldCommit) {
            editor.commit();
        } else {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    @SuppressLint("NewApi")
    public void clear() {
        SharedPreferences.Editor editor = sDefaultPreferences.edit();
        editor.clear();
        if (mShouldCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
