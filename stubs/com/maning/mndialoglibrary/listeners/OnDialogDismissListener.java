/*
 * Stand-in for com.maning.mndialoglibrary.listeners.OnDialogDismissListener (MNDialog library,
 * not on Maven Central): what the callers hand MDialogConfig to be told when the progress dialog
 * goes away. The config never reaches the dialog (see MDialogConfig), so nothing calls it.
 */
package com.maning.mndialoglibrary.listeners;

public interface OnDialogDismissListener {
    void onDismiss();
}
