/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not on Maven Central). Written
 * from the project's callers: get, deleteOauth, getPlatformInfo, onActivityResult.
 *
 * Sign-in: no WeChat app is reachable here, so getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, l)
 * takes the WeChat profile from the Java system property quizapp.wechat.profile. Its format is one
 * JSON object whose members become the profile map (values as strings); the keys the app reads are
 *   openid, unionid, screen_name, profile_image_url, gender ("男" or "女")
 * e.g. -Dquizapp.wechat.profile='{"openid":"o-test-1","unionid":"u-test-1",
 *      "screen_name":"测试用户","profile_image_url":"http://127.0.0.1/a.png","gender":"男"}'
 * l.onStart runs at once; l.onComplete(platform, 2, map) follows on the main thread. When the
 * property is not set (or is not a JSON object), or for any other platform (no sign-in for it
 * here), l.onError is called instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {

    /** The system property holding the WeChat profile (see the top of this file). */
    private static final String WECHAT_PROFILE_PROPERTY = "quizapp.wechat.profile";

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Nothing is kept between authorizations here, so there is nothing to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = new HashMap<>();
        Throwable error = null;
        String json = System.getProperty(WECHAT_PROFILE_PROPERTY);
        if (platform != SHARE_MEDIA.WEIXIN) {
            error = new IllegalStateException("no sign-in for " + platform + " here");
        } else if (json == null || json.trim().isEmpty()) {
            error = new IllegalStateException(WECHAT_PROFILE_PROPERTY + " is not set");
        } else {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    profile.put(key, object.getString(key));
                }
            } catch (JSONException e) {
                error = e;
            }
        }
        final Throwable failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onError(platform, ACTION_GET_PROFILE, failure);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** Results come back through the listeners above, not through activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
