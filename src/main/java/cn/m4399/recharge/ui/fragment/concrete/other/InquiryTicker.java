/*
 * Runs every second for InquiryFragment: while no result has been sent, it polls the order state,
 * schedules itself again, and either updates the countdown or shows the abandon button.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

import cn.m4399.recharge.util.common.ResourceHelper;

class InquiryTicker implements Runnable {
    final InquiryFragment inquiryFragment;

    InquiryTicker(InquiryFragment inquiryFragment) {
        this.inquiryFragment = inquiryFragment;
    }

    @Override
    public void run() {
        if (!inquiryFragment.resultSent) {
            // URL 问询支付结果。
            inquiryFragment.inquireOrderState();

            // 准备下一次定时访问
            View tick = inquiryFragment.findViewById(ResourceHelper.getId("m4399_id_inquiry_timer"));
            // The next run is posted on the timer view, so the loop stops only when a run finds
            // resultSent true and skips the re-post.
            tick.postDelayed(this, 1000);

            if (inquiryFragment.remainingSeconds > 0) {
                inquiryFragment.updateCountdown();
            } else {
                inquiryFragment.showAbandonButton();
            }
        }
    }
}
