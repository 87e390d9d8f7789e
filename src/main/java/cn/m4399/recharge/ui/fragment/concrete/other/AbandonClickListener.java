/*
 * A click opens the inquiry fragment's abandon prompt through showAbandonDialog; the clicked view
 * is ignored.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

class AbandonClickListener implements View.OnClickListener {
    final InquiryFragment fragment;

    AbandonClickListener(InquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAbandonDialog();
    }
}
