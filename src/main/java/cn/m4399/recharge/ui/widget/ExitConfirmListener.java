/*
 * When the exit prompt's button is pressed, closes the prompt, marks the listener's fragment
 * finished, cancels the pay dialog and then tells the fragment's pay callback that the payment was
 * cancelled.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;

/**
 * Gives the payment up: the pay page closes and reports its cancelling.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PayKeyListener listener;
    final DialogInterface payDialog;

    ExitConfirmListener(PayKeyListener listener, DialogInterface payDialog) {
        this.listener = listener;
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(DialogInterface prompt, int which) {
        prompt.dismiss();
        listener.fragment.finished = true;
        payDialog.cancel();
        listener.fragment.payCallback.onCancelled();
    }
}
