/*
 * One shared instance holds the listener that RechargeSdk.recharge last set, and forwards each pay
 * result to it.
 */
package cn.m4399.recharge;

/**
 * Hands pay results to the game's listener.
 */
public final class RechargeNotifier {
    private static final RechargeNotifier INSTANCE = new RechargeNotifier();
    /**
     * Each recharge replaces it, so only the latest listener hears results.
     */
    private RechargeListener listener;

    private RechargeNotifier() {
    }

    public static RechargeNotifier getInstance() {
        return INSTANCE;
    }

    void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public void onPayResult(boolean success, int code, String message, RechargeOrder order) {
        // With no listener set, a result is dropped.
        if (listener != null) {
            listener.onRechargeFinished(success, code, message, order);
        }
    }
}
