package cn.m4399.recharge.model.pay;

import cn.m4399.recharge.model.PayChannel;

/**
 * Tells whether a card type can pay an amount.
 */
public interface CardChecker {
    boolean isAvailable(PayChannel info, String money);
}
