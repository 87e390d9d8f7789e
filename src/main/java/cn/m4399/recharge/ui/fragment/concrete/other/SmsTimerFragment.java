/*
 * Runs the wait screen for an SMS payment. loadData reads the pay channel and the order id. Each
 * onStart starts a one-second CountDownTimer for whatever time is left. Each tick polls the
 * server, takes one second off leftMillis and redraws the seconds. A matching success response
 * cancels the timer and reports code 9000, and running out reports code 9002. The finished flag
 * lets only the first of these reach mListener, which must be set before the timer starts.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayListener;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

/**
 * 短信支付倒计时界面。
 */
public class SmsTimerFragment extends BaseFragment {
    private int mId;
    private PayListener mListener;
    private PayChannel payItem;

    private SmsCountDownTimer countDownTimer;
    private String porder;
    /**
     * Both values are in milliseconds. leftMillis keeps its value through onStop, so the next
     * timer resumes from it rather than from totalMillis.
     */
    private long totalMillis, leftMillis;
    /**
     * Becomes true once a result has been delivered, so later success or finish events report
     * nothing.
     */
    private boolean finished;

    final void sendTimeoutResult() {
        // This has an effect only after the ticks have used up all the time. It then sends code
        // 7003 with the channel's extra data.
        if (leftMillis <= 0) {
            int code = 7003;
            PayResult result = new PayResult(mId, code, getResultMessage(code), porder, payItem.detail.extra);
            mListener.onResult(result);
            finished = true;
        }
    }

    private void inquiryPayResult() {
        // 问询支付结果。
        AsyncHttpClient client = new AsyncHttpClient();
        String url = RechargeSdk.getSettings().getServer() + "/pay/sdk_pay_notify.php?ac=display&porder=" + porder;

        Logger.d("inquiryPayResult, url: " + url);
        // The response goes to InquiryResultCallback, which is given this fragment.
        client.get(url, new InquiryResultCallback(this));
    }

    private void updateTimerText() {
        TextView tv = (TextView) super.findViewById(ResourceHelper.getId("left_time_text"));
        if (tv != null && shouldShowTimer()) {
            tv.setVisibility(View.VISIBLE);
            // 动态设置字体样式。
            String seconds = String.valueOf(leftMillis / 1000);
            CharacterStyle[] styles = new CharacterStyle[]{new ForegroundColorSpan(0xFFFF7F17)};
            tv.setText(StringUtils.applyStyles(seconds,
                    ResourceHelper.getString("m4399_rec_duanxin_timer"), styles));
        }
    }

    private boolean shouldShowTimer() {
        // Since totalMillis is 1000 times timerSeconds, a channel with timerSeconds of 0 never
        // shows the countdown text.
        return totalMillis > 1;
    }

    private void showTitle() {
        TextView title = (TextView) super.findViewById(ResourceHelper.getId("sdk_title"));
        if (title != null) {
            title.setText(payItem.detail.title);
        }
    }

    final void handleInquiryResponse(JSONObject json) {
        // All three fields must match. A missing key reads as 0 or an empty string, so any other
        // response is ignored and polling goes on.
        if (json.optInt("upstat") == 1 && json.optString("order_stat").equals("1")
                && json.optString("stat").equals("success")) {
            // 回调通知
            countDownTimer.cancel();
            if (!finished) {
                int code = 9000;
                PayResult result = new PayResult(mId, code, getResultMessage(code), porder, null);
                mListener.onResult(result);
                finished = true;
            }
        }
    }

    @Override
    protected void loadData() {
        mId = super.getTypeId();
        payItem = OrderRepository.getPayChannel(mId);
        porder = getArguments().getString("porder");
        totalMillis = 1000 * payItem.detail.timerSeconds;
        leftMillis = totalMillis;
    }

    protected void initViews() {
        showTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_duanxin_timer"),
                container, false);
        initViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // start count down timer, or go on with the time left after a stop.
        countDownTimer = new SmsCountDownTimer(leftMillis, 1000);
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the page is not visible, and leftMillis keeps its value for the next
        // onStart.
        countDownTimer.cancel();
    }

    public void setListener(PayListener listener) {
        mListener = listener;
    }

    /**
     * 定时器，每秒问询一次充值是否成功，直到支付成功或超时。
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!finished) {
                int code = 9002;
                finished = true;

                PayResult result = new PayResult(mId, code, getResultMessage(code), porder,
                        payItem.detail.extra);
                mListener.onResult(result);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (leftMillis > 0) {
                // Each tick sends one HTTP request, so a 60-second channel polls about 60 times.
                inquiryPayResult();
                leftMillis -= 1000;
                updateTimerText();
            }
        }
    }
}
