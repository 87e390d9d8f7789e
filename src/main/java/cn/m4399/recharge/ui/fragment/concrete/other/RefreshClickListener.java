package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

/**
 * Asks the server for the processing orders' states; the page follows the refresh.
 */
class RefreshClickListener implements View.OnClickListener {
    final HistoryRecordFragment fragment;

    RefreshClickListener(HistoryRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.orderManager.refresh(fragment);
    }
}
