package cn.m4399.recharge.control.check.order;

import android.app.Activity;

import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.widget.ToastHelper;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * Checks an order before it is paid through a channel, and says in a toast what is wrong.
 */
public class OrderChecker {
    /**
     * The amount must fit the channel's rule, and a card order needs its serial and password.
     */
    public boolean check(Activity activity, Order order, int id) {
        PayChannel channel = OrderRepository.getPayChannel(id);
        String error = null;
        if (!new AmountLimit(channel.spec.amountRule)
                .isValid(StringUtils.parseInt(order.getAmount(), -1))) {
            error = "m4399_rec_check_amount_error";
        } else if (order instanceof CardOrder && (StringUtils.isEmpty(((CardOrder) order).serial)
                || StringUtils.isEmpty(((CardOrder) order).passwd))) {
            error = "m4399_rec_check_card_error";
        }

        if (error != null) {
            ToastHelper.show(activity, ResourceHelper.getString(error), 2000);
        }
        return error == null;
    }
}
