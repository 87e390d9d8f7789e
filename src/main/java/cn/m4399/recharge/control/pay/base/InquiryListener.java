/*
 * Forwards each PayResult unchanged to its PayController's notifyResult, which decides what
 * follows.
 */
package cn.m4399.recharge.control.pay.base;

import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayListener;

/**
 * Hands a waiting page's result to its controller.
 */
public class InquiryListener implements PayListener {
    /**
     * The controller this listener reports to, fixed at construction.
     */
    final PayController controller;

    public InquiryListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(PayResult result) {
        controller.notifyResult(result);
    }
}
