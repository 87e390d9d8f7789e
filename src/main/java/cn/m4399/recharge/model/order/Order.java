package cn.m4399.recharge.model.order;

import cn.m4399.recharge.RechargeOrder;

/**
 * The game's order. The pages work on clones of the current order, so their edits stay their
 * own.
 */
public class Order implements Cloneable {
    private static Order current;

    private String amount;
    private final int leastAmount;
    private final String mark;
    private String subject;
    private final String extra;

    /**
     * @param amount  yuan the game asks for; also the least amount a page offers when the
     *                order has a subject
     * @param mark    the game's own order mark
     * @param subject what is bought, may be empty
     * @param extra   the game's extra data; non-empty extra is signed with the game key
     */
    public Order(int amount, String mark, String subject, String extra) {
        this.amount = String.valueOf(amount);
        this.leastAmount = amount;
        this.mark = mark;
        this.subject = subject;
        this.extra = extra;
    }

    /**
     * A copy of order, for the subclasses that add what one way of paying needs.
     */
    protected Order(Order order) {
        this.amount = order.amount;
        this.leastAmount = order.leastAmount;
        this.mark = order.mark;
        this.subject = order.subject;
        this.extra = order.extra;
    }

    public static Order getOrder() {
        return current;
    }

    public static void setOrder(Order order) {
        current = order;
    }

    @Override
    public Order clone() {
        try {
            return (Order) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getAmount() {
        return amount;
    }

    public void setMoney(String money) {
        this.amount = money;
    }

    public int getLeastAmount() {
        return leastAmount;
    }

    public String getMark() {
        return mark;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * A new history record of this order, still processing.
     */
    public OrderRecord toRecord(String id, String orderId) {
        return new OrderRecord(id, orderId, amount, subject, System.currentTimeMillis(),
                PayState.PROCESSING);
    }

    /**
     * The record of a finished payment, paid; a failure's state is set after it.
     */
    public OrderRecord toCacheRecord(int id, String orderId) {
        OrderRecord record = toRecord(String.valueOf(id), orderId);
        record.setState(PayState.PAID);
        return record;
    }

    public RechargeOrder toRechargeOrder(int id, String orderId) {
        return new RechargeOrder(id, orderId, amount, mark, subject, extra);
    }
}
