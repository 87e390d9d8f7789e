package cn.m4399.recharge.core.order;

import cn.m4399.recharge.model.order.OrderRecord;

/**
 * Follows a refresh of the processing orders.
 */
public interface OrderStateListener {
    void showProgress();

    /**
     * An order whose state the refresh changed.
     */
    void onTransactions(OrderRecord order);

    /**
     * @param code how many orders changed state
     */
    void onTransactionFinished(int code);
}
