package cn.m4399.recharge.model.order;

/**
 * One order of the history: the channel id, the order id, what was paid, when, and its state.
 */
public class OrderRecord {
    public final String id;
    public final String orderId;
    public final String amount;
    public final String subject;
    public final long time;
    private int state;

    public OrderRecord(String id, String orderId, String amount, String subject, long time,
                       int state) {
        this.id = id;
        this.orderId = orderId;
        this.amount = amount;
        this.subject = subject;
        this.time = time;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
