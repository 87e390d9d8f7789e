package cn.m4399.recharge.control.payimpl.webpay;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.control.check.order.OrderChecker;
import cn.m4399.recharge.core.RequestTask;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayCallback;
import cn.m4399.recharge.model.callback.PayPageListener;
import cn.m4399.recharge.model.order.Order;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Pays on the pay server's web page: the order is saved under a new order id and the page opened
 * with the pay request's params; what the page reports comes back through callback.
 */
public abstract class WebPayBase extends PayController {
    protected final PayPageListener callback = new PayPageListener() {
        @Override
        public void onResult(int code, String msg) {
            onPayFinished(new PayResult(mId, code, msg, orderId, null), false, true);
        }

        /**
         * The page reached the order's display url: its JSON, or null when it can't be had,
         * decides the result.
         */
        @Override
        public void onUrl(String url) {
            new AsyncHttpClient().get(url, new RequestTask.JsonHandler() {
                @Override
                protected void onJson(JSONObject json) {
                    WebPayBase.this.onResult(url, json);
                }
            });
        }

        @Override
        public void onCancelled() {
            onPayFinished(new PayResult(mId, 6001, getResultMessage(6001), orderId, null),
                    false, true);
        }
    };

    WebPayBase(FragmentActivity activity, int id) {
        super(activity, id);
        checker = new OrderChecker();
    }

    /**
     * Submits the order once nothing is left to confirm.
     */
    @Override
    public boolean startPay(Order src, PayCallback callback) {
        boolean needToMakeSure = super.startPay(src, callback);
        if (!needToMakeSure) {
            submitOrder(order);
        }
        return needToMakeSure;
    }

    @Override
    protected void startChannelPay() {
        orderId = mId + String.valueOf(System.currentTimeMillis());
        saveOrder();
        RequestParams params = createRequest(config.label);
        params.add("porder", orderId);
        params.add("id", String.valueOf(mId));
        openWebPage(mId, AsyncHttpClient.getUrlWithQueryString(false,
                RechargeSdk.getSettings().getServer() + "/pay/sdk_pay.php", params));
    }

    protected abstract void onResult(String url, JSONObject info);

    public abstract void openWebPage(int callerId, String url);
}
