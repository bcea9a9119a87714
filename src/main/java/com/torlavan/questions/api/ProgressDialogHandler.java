package com.torlavan.questions.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.maning.mndialoglibrary.listeners.OnDialogDismissListener;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper. Construct it on a
 * Looper thread, such as the main thread, where messages are handled.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    MDialogConfig mDialogConfig;
    private MProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    /**
     * pd marks that this handler shows the dialog, until it or the user takes the dialog away. While
     * it is set, another SHOW does nothing.
     */
    private void initProgressDialog() {
        if (pd == null) {
            pd = new MProgressDialog();
            mDialogConfig = new MDialogConfig.Builder()
                    .isCanceledOnTouchOutside(cancelable)
                    .setOnDialogDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The dialog reports every dismiss. pd is still set only when the user
                            // took the dialog away, which counts as a cancel for a cancelable
                            // dialog; dismissProgressDialog resets pd before it dismisses.
                            if (pd != null) {
                                pd = null;
                                if (cancelable) {
                                    mProgressCancelListener.onCancelProgress();
                                }
                            }
                        }
                    })
                    .build();
            // MProgressDialog holds one shared dialog, so an already visible one is reused. It stays
            // the handler's that showed it: this one neither shows nor takes it away, so finishing
            // here cancels no request still loading under that dialog.
            if (!MProgressDialog.isShowing()) {
                MProgressDialog.showProgress(context, "", mDialogConfig);
            } else {
                pd = null;
            }
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            // Reset first, so that the dialog's dismiss listener does not take this for a cancel,
            // and so a later SHOW can show again.
            pd = null;
            MProgressDialog.dismissProgress();
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
