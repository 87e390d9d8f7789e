/*
 * Click handler that makes the back control of HistoryRecordFragment act as the Back key of its
 * host activity.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HistoryRecordFragment fragment;

    BackClickListener(HistoryRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
