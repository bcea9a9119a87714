/*
 * Stand-in for com.maning.mndialoglibrary.config.MDialogConfig (MNDialog library, not on Maven
 * Central): the options the project's callers set on the progress dialog. The callers never hand
 * the built config to MProgressDialog, so nothing reads the options.
 */
package com.maning.mndialoglibrary.config;

import com.maning.mndialoglibrary.listeners.OnDialogDismissListener;

public class MDialogConfig {

    public static class Builder {

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return this;
        }

        public Builder setOnDialogDismissListener(OnDialogDismissListener listener) {
            return this;
        }

        public MDialogConfig build() {
            return new MDialogConfig();
        }
    }
}
