package cn.m4399.recharge.core;

import android.util.SparseArray;

import cn.m4399.recharge.data.ConfigManager;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PaymentItem;

import org.json.JSONArray;

/**
 * The entries of the main page's grid.
 */
public final class PaymentRepository {
    private PaymentRepository() {
    }

    /**
     * The config's payments that can serve the amount, keyed by grid position: those with an
     * instruction, and those with a channel that OrderRepository, prepared for the amount, shows.
     */
    public static SparseArray<PaymentItem> getPayments(String amount) {
        SparseArray<PaymentItem> items = new SparseArray<>();
        JSONArray payments = ConfigManager.getInstance().getConfig().optJSONArray("payments");
        for (int i = 0; payments != null && i < payments.length(); i++) {
            PaymentItem item = new PaymentItem(payments.optJSONObject(i));
            if (item.showsInstruction() || hasVisibleChannel(item)) {
                items.put(items.size(), item);
            }
        }
        return items;
    }

    private static boolean hasVisibleChannel(PaymentItem item) {
        for (int id : item.channelIds) {
            PayChannel channel = OrderRepository.getPayChannel(id);
            if (channel != null && channel.visible) {
                return true;
            }
        }
        return false;
    }
}
