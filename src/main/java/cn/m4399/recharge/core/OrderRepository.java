package cn.m4399.recharge.core;

import android.util.SparseArray;

import cn.m4399.recharge.data.ConfigManager;
import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.util.common.StringUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The pay channels of the config, by channel id.
 */
public final class OrderRepository {
    private static final SparseArray<PayChannel> channels = new SparseArray<>();

    private OrderRepository() {
    }

    /**
     * Builds the channels from the config for an order of amount. A channel is visible when the
     * config says so and its rule reaches the amount.
     */
    public static void prepare(String amount) {
        channels.clear();
        int money = StringUtils.parseInt(amount, 0);
        JSONObject config = ConfigManager.getInstance().getConfig();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject item = config.optJSONObject(key);
            int id = StringUtils.parseInt(key, -1);
            if (item != null && id >= 0) {
                PayChannel channel = new PayChannel(item);
                channel.visible &= new AmountLimit(channel.spec.amountRule).getMax() >= money;
                channels.put(id, channel);
            }
        }
    }

    /**
     * Null for an id the config lacks.
     */
    public static PayChannel getPayChannel(int id) {
        return channels.get(id);
    }
}
