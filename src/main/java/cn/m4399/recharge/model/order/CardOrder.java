package cn.m4399.recharge.model.order;

/**
 * An order paid with a prepaid card's serial and password.
 */
public class CardOrder extends Order {
    public final String serial;
    public final String passwd;

    public CardOrder(Order order, String serial, String passwd) {
        super(order);
        this.serial = serial;
        this.passwd = passwd;
    }
}
