/*
 * The Builder creates its dialog at once and each setter applies straight to it, so build hands
 * back that same, already set-up instance. Calling build twice returns one dialog, not two.
 */
package cn.m4399.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain alert dialog with a title, a message and two buttons, made through its Builder.
 */
public class BaseDialog extends AlertDialog {
    /**
     * Protected, so code outside the package and subclasses makes one through Builder.
     */
    protected BaseDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * Setting the negative button again replaces its text and listener.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * Setting the positive button again replaces its text and listener.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public BaseDialog build() {
            return dialog;
        }
    }
}
