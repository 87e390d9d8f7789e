package cn.m4399.recharge.control.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.recharge.core.AppContext;
import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.model.order.PayState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the order records in SharedPreferences, one JSON text a record under its order id, so
 * the history survives a restart.
 */
public final class OrderCache {
    private static final String PREFS = "m4399_rec_orders";

    private OrderCache() {
    }

    /**
     * Stores the record, in place of one with the same order id.
     */
    public static void add(OrderRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", record.id).put("order_id", record.orderId)
                    .put("amount", record.amount).put("subject", record.subject)
                    .put("time", record.time).put("state", record.getState());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString(record.orderId, json.toString()).apply();
    }

    /**
     * Stores the record only when its order is already kept.
     */
    public static void update(OrderRecord record) {
        if (prefs().contains(record.orderId)) {
            add(record);
        }
    }

    public static void cancel(OrderRecord record) {
        record.setState(PayState.CANCELLED);
        update(record);
    }

    public static void clearAll() {
        prefs().edit().clear().apply();
    }

    /**
     * Every kept record, newest first.
     */
    public static List<OrderRecord> getAll() {
        List<OrderRecord> records = new ArrayList<>();
        for (Object value : prefs().getAll().values()) {
            try {
                JSONObject json = new JSONObject((String) value);
                records.add(new OrderRecord(json.getString("id"), json.getString("order_id"),
                        json.getString("amount"), json.optString("subject"),
                        json.getLong("time"), json.getInt("state")));
            } catch (JSONException e) {
                // A record that can't be read is left out.
            }
        }
        Collections.sort(records, (a, b) -> Long.compare(b.time, a.time));
        return records;
    }

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
