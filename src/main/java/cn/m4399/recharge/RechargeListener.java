package cn.m4399.recharge;

/**
 * The game's listener for the result of a recharge.
 */
public interface RechargeListener {
    void onRechargeFinished(boolean success, int code, String message, RechargeOrder order);
}
