package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.model.PayResult;

/**
 * Receives the result that a waiting page ends with.
 */
public interface PayListener {
    void onResult(PayResult result);
}
