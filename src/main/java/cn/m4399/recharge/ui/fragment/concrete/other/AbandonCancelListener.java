/*
 * The cancel action of the abandon dialog. It dismisses the dialog it got at construction rather
 * than the passed interface, and calls nothing on the fragment.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.content.DialogInterface;

/**
 * Keeps waiting: the inquiry goes on polling.
 */
class AbandonCancelListener implements DialogInterface.OnClickListener {
    final InquiryFragment fragment;
    final InquiryAlertDialog dialog;

    AbandonCancelListener(InquiryFragment fragment, InquiryAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
