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
     * pd only marks that SHOW ran. Repeated SHOW messages before a DISMISS do nothing.
     */
    private void initProgressDialog() {
        if (pd == null) {
            pd = new MProgressDialog();
            mDialogConfig = new MDialogConfig.Builder()
                    .isCanceledOnTouchOutside(cancelable)
                    .setOnDialogDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A dismiss counts as a cancel only for a cancelable dialog.
                            if (cancelable) {
                                mProgressCancelListener.onCancelProgress();
                            }
                        }
                    })
                    .build();
            // MProgressDialog holds one shared dialog, so an already visible one is reused.
            if (!MProgressDialog.isShowing()) {
                MProgressDialog.showProgress(context, "");
            }
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            MProgressDialog.dismissProgress();
            // Reset so a later SHOW can show again.
            pd = null;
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
