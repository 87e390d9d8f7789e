/*
 * A click opens the order history through MainFragment.openHistoryRecord; the clicked view is
 * ignored.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

class RecordEntryClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RecordEntryClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openHistoryRecord();
    }
}
