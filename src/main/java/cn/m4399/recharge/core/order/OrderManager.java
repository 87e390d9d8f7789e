/*
 * Reads, saves and cancels order records in OrderCache, which parses them afresh on every read, so
 * each array returned is a new snapshot. refresh sends one GET per processing order; a shared
 * Refresh counts the answers down, stores each changed state and reports to the listener. The
 * listener always gets showProgress first, then onTransactions once per changed record, then
 * onTransactionFinished exactly once.
 */
package cn.m4399.recharge.core.order;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.cache.OrderCache;
import cn.m4399.recharge.core.RequestTask;
import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.model.order.PayState;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The order history, kept in OrderCache, and its refresh from the pay server.
 */
public final class OrderManager {
    private static final OrderManager INSTANCE = new OrderManager();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public void save(OrderRecord record) {
        OrderCache.add(record);
    }

    /**
     * Marks every kept record with this order id as cancelled; an unknown id changes nothing.
     */
    public void cancel(String orderId) {
        for (OrderRecord record : OrderCache.getAll()) {
            if (record.orderId.equals(orderId)) {
                OrderCache.cancel(record);
            }
        }
    }

    /**
     * Newest first.
     */
    public OrderRecord[] getAllOrders() {
        return OrderCache.getAll().toArray(new OrderRecord[0]);
    }

    /**
     * Filters the newest-first list, so the result keeps that order.
     */
    public OrderRecord[] getOrdersByState(int state) {
        List<OrderRecord> records = new ArrayList<>();
        for (OrderRecord record : OrderCache.getAll()) {
            if (record.getState() == state) {
                records.add(record);
            }
        }
        return records.toArray(new OrderRecord[0]);
    }

    /**
     * Asks the pay server for the state of each processing order, stores the changed ones and
     * finishes with how many changed.
     */
    public void refresh(OrderStateListener listener) {
        OrderRecord[] processing = getOrdersByState(PayState.PROCESSING);
        listener.showProgress();
        // With nothing processing, finishing follows showProgress at once with a count of 0.
        if (processing.length == 0) {
            listener.onTransactionFinished(0);
            return;
        }
        // The countdown starts at the number of requests, so finishing fires only after the last
        // answer.
        Refresh refresh = new Refresh(listener, processing.length);
        AsyncHttpClient client = new AsyncHttpClient();
        for (OrderRecord record : processing) {
            String url = RechargeSdk.getSettings().getServer()
                    + "/pay/sdk_pay_notify.php?ac=display&porder=" + record.orderId;
            client.get(url, new RequestTask.JsonHandler() {
                @Override
                protected void onJson(JSONObject json) {
                    // A failed request yields null, which counts as still processing, so failures
                    // still count down and the refresh always finishes.
                    refresh.onState(record, stateOf(json));
                }
            });
        }
    }

    /**
     * Paid for order_stat "1" with stat "success", failed for stat "fail", else still
     * processing; only an answer whose upstat is 1 tells.
     */
    static int stateOf(JSONObject json) {
        // {"upstat":1,"stat":"success","order_stat":"1"} gives PAID; the same with order_stat "0"
        // gives PROCESSING; a missing upstat reads as 0 and gives PROCESSING.
        if (json == null || json.optInt("upstat") != 1) {
            return PayState.PROCESSING;
        }
        if ("fail".equals(json.optString("stat"))) {
            return PayState.FAILED;
        }
        boolean paid = "1".equals(json.optString("order_stat"))
                && "success".equals(json.optString("stat"));
        return paid ? PayState.PAID : PayState.PROCESSING;
    }

    private static class Refresh {
        final OrderStateListener listener;
        /**
         * Answers still awaited; reaching 0 triggers the finish.
         */
        int remaining;
        /**
         * Records whose state moved away from processing.
         */
        int changed;

        Refresh(OrderStateListener listener, int remaining) {
            this.listener = listener;
            this.remaining = remaining;
        }

        void onState(OrderRecord record, int state) {
            // Only a changed state is stored and reported; update writes it only if the order is
            // still kept.
            if (state != PayState.PROCESSING) {
                record.setState(state);
                OrderCache.update(record);
                changed++;
                listener.onTransactions(record);
            }
            if (--remaining == 0) {
                listener.onTransactionFinished(changed);
            }
        }
    }
}
