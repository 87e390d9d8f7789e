/*
 * A Runnable that, when run, shows the main page's history entry through
 * MainFragment.showRecordEntry.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

class ShowRecordEntryTask implements Runnable {
    final MainFragment fragment;

    ShowRecordEntryTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showRecordEntry();
    }
}
