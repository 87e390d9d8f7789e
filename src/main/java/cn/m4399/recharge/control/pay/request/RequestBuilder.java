package cn.m4399.recharge.control.pay.request;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.order.BankOrder;
import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order;

import com.loopj.android.http.RequestParams;

/**
 * The params of a pay request: the channel label, the game and player, and the order, with a
 * card's serial and password or the chosen bank where the order has them.
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    public static RequestParams build(String label, Order order) {
        RechargeSettings settings = RechargeSdk.getSettings();
        RequestParams params = new RequestParams();
        params.add("label", label);
        params.add("gamekey", settings.getGameKey());
        params.add("uid", settings.getIdentity());
        params.add("money", order.getAmount());
        params.add("mark", order.getMark());
        params.add("subject", order.getSubject());
        params.add("extra", order.getExtra());
        if (order instanceof CardOrder) {
            params.add("serial", ((CardOrder) order).serial);
            params.add("passwd", ((CardOrder) order).passwd);
        } else if (order instanceof BankOrder) {
            params.add("bank", ((BankOrder) order).getBankCode());
        }
        return params;
    }
}
