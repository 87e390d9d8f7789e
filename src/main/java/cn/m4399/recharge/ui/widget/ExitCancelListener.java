/*
 * The cancel action of the exit prompt.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;

/**
 * Keeps paying: only the prompt closes.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final PayKeyListener listener;

    ExitCancelListener(PayKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface prompt, int which) {
        // Only the prompt passed in is dismissed. The PayKeyListener it holds is not called, so
        // the payment goes on.
        prompt.dismiss();
    }
}
