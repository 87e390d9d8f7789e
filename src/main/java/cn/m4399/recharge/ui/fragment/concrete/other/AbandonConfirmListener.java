/*
 * The confirm action of the abandon dialog.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.content.DialogInterface;

/**
 * Stops waiting: the inquiry ends with its timeout result.
 */
class AbandonConfirmListener implements DialogInterface.OnClickListener {
    final InquiryFragment fragment;
    final InquiryAlertDialog dialog;

    AbandonConfirmListener(InquiryFragment fragment, InquiryAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Dismisses the prompt first, then has the fragment end the inquiry with its timeout
        // result through notifyTimeout.
        dialog.dismiss();
        fragment.notifyTimeout();
    }
}
