package cn.m4399.recharge.control.base;

import cn.m4399.recharge.core.RequestTask;

import org.json.JSONObject;

/**
 * The server's answer to the sign request: an accepted sign goes on to the channel's pay, any
 * other answer shows the order error with the server's message.
 */
class SignResultListener implements RequestTask.Listener {
    final PayController controller;

    SignResultListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result != null && "success".equals(result.optString("stat"))) {
            controller.startChannelPay();
        } else {
            controller.showOrderError(result == null ? null : result.optString("msg"));
        }
    }
}
