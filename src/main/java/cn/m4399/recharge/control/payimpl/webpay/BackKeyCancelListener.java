/*
 * Dismisses only the back-key prompt and leaves the pay dialog open, unlike BackKeyOkListener,
 * which also cancels it.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;

/**
 * Keeps paying: only the prompt closes.
 */
class BackKeyCancelListener implements DialogInterface.OnClickListener {
    final BackKeyListener listener;

    BackKeyCancelListener(BackKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface prompt, int which) {
        prompt.dismiss();
    }
}
