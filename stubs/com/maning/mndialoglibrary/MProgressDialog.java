/*
 * Stand-in for com.maning.mndialoglibrary.MProgressDialog (MNDialog library, not on Maven
 * Central). Written from the project's callers: one shared progress dialog (a spinner; the callers
 * pass no message) that showProgress shows, dismissProgress takes away and isShowing reports. As in
 * the library, the config's dismiss listener is told once the dialog goes away, whether
 * dismissProgress takes it away or the user cancels it (back, or a touch outside when the config
 * allows it).
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

import com.maning.mndialoglibrary.config.MDialogConfig;


public class MProgressDialog {

    private static Dialog sDialog;
    private static MDialogConfig sConfig;

    public static void showProgress(Context context, String msg, MDialogConfig config) {
        dismissProgress();
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);
        sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog == sDialog) {
                    dismissProgress();
                }
            }
        });
        sConfig = config;
        sDialog.show();
    }

    public static void dismissProgress() {
        if (sDialog != null) {
            MDialogConfig config = sConfig;
            sDialog.dismiss();
            sDialog = null;
            sConfig = null;
            if (config.onDialogDismissListener != null) {
                config.onDialogDismissListener.onDismiss();
            }
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
