/*
 * Shows short toasts from a string or a string resource. The overloads without a Context use
 * PunchApplication's application context, so they work where no activity is at hand.
 */
package com.torlavan.questions.utils;

import android.content.Context;
import android.widget.Toast;

import com.torlavan.questions.PunchApplication;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        showMessage(PunchApplication.getInstance().getApplicationContext(), msg);
    }

    /**
     * Toast resolves the id to text itself. An unknown id throws Resources.NotFoundException.
     */
    public static void showMessage(int resId) {
        Toast.makeText(PunchApplication.getInstance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
