/*
 * Integer constants 0 to 3 for an order record's state; the private constructor stops instances.
 */
package cn.m4399.recharge.model.order;

/**
 * States of a history record.
 */
public final class PayState {
    public static final int PROCESSING = 0;
    public static final int PAID = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    private PayState() {
    }
}
