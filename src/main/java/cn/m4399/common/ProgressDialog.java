/*
 * Wraps the platform progress dialog with a constructor that also sets the message, and a show
 * helper that returns the shown dialog so the caller can dismiss it.
 */
package cn.m4399.common;

import android.content.Context;

/**
 * A spinning progress dialog with a message.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    /**
     * Makes and shows one.
     */
    public static ProgressDialog show(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context, message);
        dialog.show();
        return dialog;
    }
}
