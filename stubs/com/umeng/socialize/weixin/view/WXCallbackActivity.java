/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK, not on Maven
 * Central): the screen WeChat opens to hand results back. No WeChat app reports here, so it closes
 * as soon as it is started.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
