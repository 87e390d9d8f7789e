/*
 * Base for each channel's payment controller, driving one payment from start to result. It holds
 * the activity, the channel config looked up by id, a cloned order and the callback. startPay
 * clones the order and either shows the channel's instruction or runs the checker. Subclasses
 * continue through submitOrder, which sends a signed request first when the order carries extra
 * data, and implement startChannelPay for the channel itself. Results return through notifyResult
 * or onPayFinished: both clear the paying flag, show the result page or finish the activity, and
 * tell RechargeNotifier, and onPayFinished can also add or update the order in OrderCache.
 */
package cn.m4399.recharge.control.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m4399.recharge.RechargeNotifier;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.cache.OrderCache;
import cn.m4399.recharge.control.check.order.OrderChecker;
import cn.m4399.recharge.control.pay.base.InquiryListener;
import cn.m4399.recharge.control.pay.request.RequestBuilder;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.core.PayConfig;
import cn.m4399.recharge.core.RequestTask;
import cn.m4399.recharge.core.order.OrderManager;
import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayCallback;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.model.order.PayState;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.ui.widget.ToastHelper;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

import com.loopj.android.http.RequestParams;

public abstract class PayController {
    /**
     * Channel id; it selects the config and goes with every fragment, record and notification.
     */
    public int mId;

    protected FragmentActivity activity;
    protected PayChannel config;
    protected Order order;
    protected OrderChecker checker;
    /**
     * Set by startPay; showInquiry, showSmsTimer and showResult dereference it, so startPay must
     * run before any of them.
     */
    private PayCallback callback;
    /**
     * Set from outside this class; it travels as "porder" in fragment arguments and into every
     * record and notification.
     */
    public String orderId;

    protected abstract void startChannelPay();

    public PayController(FragmentActivity activity, int id) {
        this.activity = activity;
        this.mId = id;
        // The config is read once here, so the controller keeps the channel spec it was built
        // with.
        this.config = OrderRepository.getPayChannel(mId);
    }

    protected RequestParams createRequest(String label) {
        // Uses the order cloned by startPay, so it is only valid after startPay.
        return RequestBuilder.build(label, order);
    }

    protected void showInstructDialog(String instruction) {
        // The title is one string resource with a second resource inserted through String.format.
        String title = String.format(ResourceHelper.getString("m4399_rec_mt_title"),
                ResourceHelper.getString("m4399_rec_mt_channel"));
        FtnnInstructDialog dialog = new FtnnInstructDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(instruction);
        dialog.show();
    }

    public void showOrderError(String label) {
        String result = ResourceHelper.getString("m4399_rec_result_order_error");
        if (!StringUtils.isEmpty(label)) {
            // Example: a label "x" gives the error text followed by "（x）"; an empty label leaves
            // the text alone.
            result += "（" + label + "）";
        }

        ToastHelper.show(activity, result, 2000);
    }

    public void saveOrder() {
        // The record is keyed by the channel id as a string plus orderId.
        OrderRecord record = this.order.toRecord(String.valueOf(mId), orderId);
        OrderManager.getInstance().save(record);
    }

    protected boolean validateOrder() {
        // checker is not assigned in this class, so it must be set before startPay reaches this
        // call.
        return checker.check(activity, order, mId);
    }

    /**
     * Example without custom amounts: amount "30" that the limit accepts returns 30, while "abc"
     * parses to -1 and stays -1 unless the limit accepts it.
     */
    public final int getMaxAmount() {
        boolean customAmount = RechargeSdk.getSettings().isCustomAmount();

        // Reads the shared Order.getOrder(), not this.order, so it works before startPay has
        // cloned anything.
        int result = StringUtils.parseInt(Order.getOrder().getAmount(), -1);

        AmountLimit restrict = new AmountLimit(config.spec.amountRule);
        int max = restrict.getMax();
        if (customAmount) {
            // With custom amounts, a fixed limit always answers its maximum and ignores the typed
            // amount.
            if (restrict.isFixed()) {
                result = max;
            } else {
                result = restrict.roundUp(result);
            }
        } else {
            // An amount the limit does not accept gives -1.
            if (!restrict.isValid(result)) {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Mirror of getMaxAmount, except that a fixed limit returns the larger of its minimum and the
     * amount; example: min 10 with amount "5" or "abc" (-1) gives 10.
     */
    public final int getMinAmount() {
        boolean customAmount = RechargeSdk.getSettings().isCustomAmount();

        int result = StringUtils.parseInt(Order.getOrder().getAmount(), -1);

        AmountLimit restrict = new AmountLimit(config.spec.amountRule);
        int min = restrict.getMin();
        if (customAmount) {
            if (restrict.isFixed()) {
                result = min > result ? min : result;
            } else {
                result = restrict.roundDown(result);
            }
        } else {
            // An amount the limit does not accept gives -1.
            if (!restrict.isValid(result)) {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Opens the inquiry page for orderId through the callback; InquiryListener gets this
     * controller so it can report back into it.
     */
    public void showInquiry() {
        Bundle bundle = new Bundle();
        bundle.putString("porder", orderId);
        InquiryFragment inquiry = new InquiryFragment();
        inquiry.setArguments(bundle);
        inquiry.setListener(new InquiryListener(this));
        callback.showFragmentResult(inquiry, mId);
    }

    protected void setOrder(Order src) {
        this.order = src.clone();
    }

    public void showSmsTimer() {
        Bundle args = new Bundle();
        args.putString("porder", orderId);
        // Same arguments and listener as the inquiry page, only a timer fragment in its place.
        SmsTimerFragment timer = new SmsTimerFragment();
        timer.setArguments(args);
        timer.setListener(new InquiryListener(this));
        callback.showFragmentResult(timer, mId);
    }

    public void cancelOrder() {
        OrderManager.getInstance().cancel(orderId);
    }

    public String getResultMessage(int code) {
        return PayResult.getMessage(code);
    }

    private void showFailure(String msg, PayCallback callback) {
        PayResult result = new PayResult(68, 5007, msg,
                null, null);
        this.callback = callback;
        showResult(result);
    }

    private void showResult(PayResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pay_result", result);

        PayResultFragment frag = new PayResultFragment();
        frag.setArguments(bundle);

        callback.showPayResult(frag, mId);
    }

    public void notifyResult(PayResult result) {
        // Runs the page and flag handling before notifying, so the listener hears of the result
        // after the UI has changed.
        handleResult(result);

        boolean isOK = result.success();
        RechargeOrder order = this.order.toRechargeOrder(mId, orderId);

        RechargeNotifier.getInstance().onPayResult(isOK, result.getCode(), result.getMsg(), order);
    }

    /**
     * The paying flag is cleared for every result, success or not. Code 6001 finishes the activity
     * instead of opening a result page.
     */
    private void handleResult(PayResult result) {
        PayConfig.setPaying(false);
        recordResult(result);

        if (result.getCode() == 6001) {
            activity.finish();
        } else {
            showResult(result);
        }

    }

    /**
     * Only a successful result stores its id as the preset type and clears the saved state;
     * failures leave both as they were.
     */
    private void recordResult(PayResult result) {
        if (result.success()) {
            PayConfig.savePresetType(result.getId());
            PayConfig.clearState();
        }
    }

    /**
     * Returns false only when the channel is not instruction-only and the checker accepts the
     * order; an instruct-only channel shows its dialog and returns true.
     */
    public boolean startPay(Order src, PayCallback callback) {
        setOrder(src);
        this.callback = callback;

        boolean needToMakeSure = true;

        if (this.config.isInstructOnly()) {
            showInstructDialog(this.config.detail.instruction);
        } else if (validateOrder()) {
            needToMakeSure = false;
        }

        return needToMakeSure;
    }

    protected void submitOrder(Order order) {
        // An order with extra data is signed and sent first, and SignResultListener carries the
        // flow on; otherwise the channel pay starts at once.
        if (!TextUtils.isEmpty(order.getExtra())) {
            // One timestamp is used both in the signature and in the "time" field, so the two stay
            // equal.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String sign = StringUtils.sign(order.getMark(), order.getExtra(), timestamp,
                    RechargeSdk.getSettings().getGameKey());

            RequestParams params = new RequestParams();
            params.add("mark", order.getMark());
            params.add("extra", order.getExtra());
            params.add("time", timestamp);
            params.add("gamekey", RechargeSdk.getSettings().getGameKey());
            params.add("sign", sign);

            new RequestTask<>(params, new SignResultListener(this)).execute();
        } else {
            startChannelPay();
        }
    }

    /**
     * needSubmitOrder adds the order to OrderCache; needUpdateOrder marks its cached state paid or
     * failed from the result code.
     */
    public void onPayFinished(PayResult payResult, boolean needSubmitOrder,
                              boolean needUpdateOrder) {
        boolean success = payResult.success();

        // A successful result shows the 5003 message text; the code itself is left unchanged.
        if (success) {
            String msg = getResultMessage(5003);
            payResult.setMessage(msg);
        }
        handleResult(payResult);

        // order here still refers to the field; the local declared on the next line shadows it
        // from then on.
        RechargeOrder rechargeOrder = order.toRechargeOrder(mId, orderId);
        OrderRecord order = this.order.toCacheRecord(mId, orderId);

        RechargeNotifier.getInstance().onPayResult(success, payResult.getCode(),
                payResult.getMsg(), rechargeOrder);
        if (needSubmitOrder) {
            OrderCache.add(order);
        }
        if (needUpdateOrder) {
            int code = payResult.getCode();
            // Codes 5003 and 9000 mark the order paid; every other code marks it failed.
            boolean confirmed =	(code == 5003 || code == 9000);
            int orderState = confirmed ? PayState.PAID : PayState.FAILED;
            order.setState(orderState);

            // Update the cached order's state from the result code
            OrderCache.update(order);
        }

        onPayDone();
    }

    private void onPayDone() {
        // Do nothing
    }

    /**
     * Creates the controller for a channel id; WebPayController.WebPayFactory is one
     * implementation.
     */
    public interface PayFactory {
        PayController create(FragmentActivity activity, int id);
    }
}
