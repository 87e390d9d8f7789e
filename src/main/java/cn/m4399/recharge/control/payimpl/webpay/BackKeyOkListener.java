package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;

/**
 * Gives the payment up: the pay page's dialog is cancelled, which reports the cancelling while
 * the page is unfinished.
 */
class BackKeyOkListener implements DialogInterface.OnClickListener {
    final BackKeyListener listener;
    final DialogInterface payDialog;

    BackKeyOkListener(BackKeyListener listener, DialogInterface payDialog) {
        this.listener = listener;
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(DialogInterface prompt, int which) {
        prompt.dismiss();
        payDialog.cancel();
    }
}
