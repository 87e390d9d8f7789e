package cn.m4399.recharge.model.order;

/**
 * An order paid through the chosen bank.
 */
public class BankOrder extends Order {
    private String bankCode;

    public BankOrder(Order order) {
        super(order);
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
