/*
 * Checks that the WeChat callback activity resolves under the app's package name and is exported,
 * so another process may start it, and that it is finishing as soon as it is set up.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** WeChat opens <package>.wxapi.WXEntryActivity from its own process. */
public class WXEntryTest extends JobTestBase {

    @Test
    public void weChatFindsTheCallbackScreenAndItClosesOverTheShareStandIn() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The class name is built from the package name, so this resolves only while the
        // application's package name equals the Java package com.torlavan.questions.
        assertEquals("com.torlavan.questions.wxapi.WXEntryActivity", found.activityInfo.name);
        assertTrue(found.activityInfo.exported);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(found.activityInfo.name);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
