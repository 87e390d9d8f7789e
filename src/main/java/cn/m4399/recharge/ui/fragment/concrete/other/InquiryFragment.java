/*
 * Waits for a placed recharge order to be confirmed, showing a countdown, the order number and the
 * role identity. loadData takes the pay channel, the order number from the "porder" argument and
 * the countdown length from the channel's inquiryTime. onStart then posts timerTask once, one
 * second later, on the timer view. inquireOrderState polls the server by HTTP GET, and
 * handleInquiryResponse reports a confirmed order to the PayListener; notifyTimeout reports once
 * the countdown has run out. setListener must be called before any result is reported.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.RoleInfo;
import cn.m4399.recharge.model.callback.PayListener;
import cn.m4399.recharge.core.info.role.RoleProvider;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;

/**
 * 等待查询.
 */
public class InquiryFragment extends BaseFragment {
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    // 当前充值项.
    private PayChannel payItem;
    private RoleInfo userInfo;
    // 倒计时
    long remainingSeconds;
    /**
     * Set by every path that reports a result; handleInquiryResponse checks it so a confirmed
     * order is not reported twice.
     */
    boolean resultSent;
    /**
     * Guards onStart, which can run again after the fragment is stopped, so the timer task is
     * posted only once.
     */
    private boolean timerStarted;
    private RequestHandle inquiryTask;
    private PayListener mListener;
    // 当前订单
    private String porder;
    // 当前充值项 ID
    private int mId;

    private Runnable timerTask = new InquiryTicker(this);

    final void notifySuccess() {
        mListener.onResult(PayResult.SUCCESS);

        // 标记为已发送状态
        resultSent = true;
    }

    /**
     * Acts only once remainingSeconds has reached zero or below; earlier calls return without
     * reporting anything.
     */
    final void notifyTimeout() {
        // 倒计时计数完，若未成功，则被取消.
        if (remainingSeconds > 0) {
            return;
        }

        // Carries code 7003 with its message, the order number and the channel's warm tip.
        PayResult result = new PayResult(
                mId, 7003, getResultMessage(7003),
                porder, payItem.detail.warmTip
        );
        mListener.onResult(result);

        // 标记为已发送状态
        resultSent = true;
    }

    /**
     * Turns the countdown label into a clickable abandon button whose click is handled by
     * AbandonClickListener.
     */
    final void showAbandonButton() {
        TextView timer = (TextView) findViewById(ResourceHelper.getId("m4399_id_inquiry_timer"));
        timer.setText(ResourceHelper.getString("m4399_rec_on_inquiring_abandon"));
        timer.setEnabled(true);
        timer.setClickable(true);
        timer.setOnClickListener(new AbandonClickListener(this));
    }

    final void updateCountdown() {
        TextView timer = (TextView) findViewById(ResourceHelper.getId("m4399_id_inquiry_timer"));
        // Shows the current value before decrementing, so with an inquiryTime of 60 the first
        // display reads 60 and remainingSeconds is left at 59.
        timer.setText(ResourceHelper.format("m4399_rec_on_inquiring_time_formatter", remainingSeconds));
        // 递减
        remainingSeconds--;
    }

    /**
     * Nothing happens unless upstat is 1; the order then counts as paid only when order_stat is
     * "1" and stat is "success", and otherwise polling goes on.
     */
    final void handleInquiryResponse(JSONObject json) {
        // 充值上游是否处理完，即是否可以查询到订单状态.
        if (json.optInt("upstat") == 1) {
            // {"order_stat": "1", "stat": "success"}
            String orderState = json.optString("order_stat");
            String upstreamState = json.optString("stat");
            // 可以关掉界面.
            if (orderState.equals("1") && upstreamState.equals("success")) {
                // Prevents a second report when further poll responses arrive after a result has
                // already been sent.
                if (!resultSent) {
                    PayResult result = new PayResult(
                            mId, 9000, getResultMessage(9000),
                            porder, null
                    );
                    mListener.onResult(result);
                    // 标记为已发送状态
                    resultSent = true;
                }
            } else {
                Logger.d("Pay order not updated, continue inquiring");
            }
        }
    }

    final void inquireOrderState() {
        // 防止重复查询.
        if (inquiryTask != null) {
            // Cancels the previous request, if any, so only the newest poll is in flight.
            inquiryTask.cancel(true);
        }

        // Get 查询订单.
        String orderUrl = RechargeSdk.getSettings().getServer() + "/pay/sdk_pay_notify.php?ac=display&porder="
                + porder;
        Logger.d("inquiryOrderState, url: " + orderUrl);
        // Get 单个订单.
        inquiryTask = httpClient.get(orderUrl, new InquiryHttpCallback(this));
    }

    final void showAbandonDialog() {
        InquiryAlertDialog dialog = new InquiryAlertDialog(getActivity());
        dialog.setConfirmListener(new AbandonConfirmListener(this, dialog));
        dialog.setCancelListener(new AbandonCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void loadData() {
        // 当前充值项.
        mId = getTypeId();
        // A channel must exist for this id, because payItem.detail is read here and again on
        // timeout.
        payItem = OrderRepository.getPayChannel(mId);
        // 当前订单
        Bundle args = getArguments();
        // The fragment must be created with arguments that hold the "porder" string.
        porder = args.getString("porder");
        // 等待取消倒计时.
        remainingSeconds = payItem.detail.inquiryTime;
        // 用户信息
        userInfo = RoleProvider.getRoleInfo();
    }

    /**
     * 倒计时、订单号、用户信息
     */
    protected void initViews() {
        // 显示倒计时
        updateCountdown();
        TextView order = (TextView) findViewById(ResourceHelper.getId("m4399_id_inquiry_order"));
        order.setText(ResourceHelper.format("m4399_rec_eorder_formatter", porder));
        TextView identifier = (TextView) findViewById(ResourceHelper.getId("m4399_id_inquiry_uid"));
        identifier.setText(userInfo.getIdentity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_inquiry"), container, false);

        // initViews reads porder, userInfo and remainingSeconds, so the fields filled by loadData
        // must be set before the view is built.
        initViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 记时，轮询.
        if (!timerStarted) {
            View timer = findViewById(ResourceHelper.getId("m4399_id_inquiry_timer"));
            // The first tick is posted with a one-second delay on the timer view, after initViews
            // has already shown the starting value.
            timer.postDelayed(timerTask, 1000);
            timerStarted = true;
        }
    }

    public void setListener(PayListener l) {
        mListener = l;
    }
}
