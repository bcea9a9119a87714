/*
 * Stand-in for com.maning.mndialoglibrary.listeners.OnDialogDismissListener (MNDialog library,
 * not on Maven Central): what the callers hand MDialogConfig to be told when the progress dialog
 * goes away (see MProgressDialog).
 */
package com.maning.mndialoglibrary.listeners;

public interface OnDialogDismissListener {
    void onDismiss();
}
