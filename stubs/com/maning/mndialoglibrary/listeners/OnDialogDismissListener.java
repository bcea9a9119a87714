/*
 * Stand-in for com.maning.mndialoglibrary.listeners.OnDialogDismissListener (MNDialog library,
 * not on Maven Central): told when the shared progress dialog goes away.
 */
package com.maning.mndialoglibrary.listeners;

public interface OnDialogDismissListener {
    void onDismiss();
}
