package cn.m4399.recharge.core.pay.factory;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.control.payimpl.webpay.WebPayController;
import cn.m4399.recharge.core.OrderRepository;

public final class PayChannelFactory {
    private static final PayController.PayFactory WEB_PAY = new WebPayController.WebPayFactory();

    private PayChannelFactory() {
    }

    /**
     * The controller that pays through channel id, or null for an id the repository lacks.
     */
    public static PayController create(FragmentActivity activity, int id) {
        if (OrderRepository.getPayChannel(id) == null) {
            return null;
        }
        return WEB_PAY.create(activity, id);
    }
}
