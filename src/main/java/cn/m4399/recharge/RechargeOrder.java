/*
 * Holds what RechargeNotifier passes to the game's listener; every field is final and set only by
 * the constructor.
 */
package cn.m4399.recharge;

/**
 * What the game learns of a paid or failed order.
 */
public class RechargeOrder {
    public final int channelId;
    public final String orderId;
    /**
     * Kept as text, as it was given.
     */
    public final String amount;
    public final String mark;
    public final String subject;
    public final String extra;

    public RechargeOrder(int channelId, String orderId, String amount, String mark,
                         String subject, String extra) {
        this.channelId = channelId;
        this.orderId = orderId;
        this.amount = amount;
        this.mark = mark;
        this.subject = subject;
        this.extra = extra;
    }
}
