/*
 * Stand-in for com.maning.mndialoglibrary.MProgressDialog (MNDialog library, not on Maven
 * Central). Written from the project's callers: one shared progress dialog (a spinner and an
 * optional message) that showProgress shows, dismissProgress takes away and isShowing reports.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


public class MProgressDialog {

    private static Dialog sDialog;

    public static void showProgress(Context context, String msg) {
        dismissProgress();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(msg);
            content.addView(text);
        }
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (sDialog == d) {
                    sDialog = null;
                }
            }
        });
        sDialog = dialog;
        dialog.show();
    }

    public static void dismissProgress() {
        if (sDialog != null) {
            Dialog dialog = sDialog;
            sDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
