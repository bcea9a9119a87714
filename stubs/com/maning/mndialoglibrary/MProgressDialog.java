/*
 * Stand-in for com.maning.mndialoglibrary.MProgressDialog (MNDialog library, not on Maven
 * Central). Written from the project's callers: one shared progress dialog (a spinner; the callers
 * pass no message) that showProgress shows, dismissProgress takes away and isShowing reports.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;


public class MProgressDialog {

    private static Dialog sDialog;

    public static void showProgress(Context context, String msg) {
        dismissProgress();
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.show();
    }

    public static void dismissProgress() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
