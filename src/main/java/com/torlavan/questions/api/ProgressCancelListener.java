package com.torlavan.questions.api;

/**
 * ProgressDialogHandler calls this when the user cancels a cancelable progress dialog.
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
