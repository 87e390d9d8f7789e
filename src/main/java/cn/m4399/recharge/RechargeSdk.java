package cn.m4399.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.m4399.recharge.core.AppContext;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.activity.RechargeActivity;

/**
 * The game's entry: init once, then recharge for each order.
 */
public final class RechargeSdk {
    private static RechargeSettings settings;

    private RechargeSdk() {
    }

    public static void init(Context context, RechargeSettings rechargeSettings) {
        AppContext.init(context);
        settings = rechargeSettings;
    }

    public static RechargeSettings getSettings() {
        return settings;
    }

    /**
     * Makes order the current one, keeps the listener for the result and opens the recharge
     * pages.
     */
    public static void recharge(Activity activity, Order order, RechargeListener listener) {
        Order.setOrder(order);
        RechargeNotifier.getInstance().setListener(listener);
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }
}
