package com.torlavan.questions.api;

/**
 * ProgressDialogHandler calls this when a cancelable progress dialog is dismissed.
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
