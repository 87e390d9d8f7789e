/*
 * Web payment controller: openWebPage shows a NormalPayWebDialog, and onResult turns the returned
 * URL and JSON reply into a final result through onPayFinished.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.StringUtils;

import org.json.JSONObject;

public class WebPayController extends WebPayBase {

	WebPayController(FragmentActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void onResult(String url, JSONObject info) {
		// A "msg=" in the URL marks a failure even when the JSON looks successful.
		boolean isOtherFailure = StringUtils.contains(url, "msg=");
		if (info == null) {
			String failureMessage = getResultMessage(7001);
			// No reply info gives 7001, and the cached order is updated to failed.
			onPayFinished(new PayResult(mId, 7001,
					failureMessage, orderId, null), false, true);
		} else {
			// Success needs stat "success", order_stat "1" and no "msg=" in the URL; it reports
			// 9000 and adds the order to OrderCache.
			boolean isPaySuccess = info.optString("stat").equals("success")
					&& info.optString("order_stat").equals("1") && !isOtherFailure;
			if (isPaySuccess) {
				String txt = getResultMessage(9000);
				onPayFinished(new PayResult(mId, 9000, txt, orderId, null),
						true, false);
			} else {
				// Order failed
				if (isOtherFailure) {
					// isNull is checked because optString on a JSON null gives the text "null",
					// not the fallback.
					String msg = (info.has("msg") && !info.isNull("msg")) ? info.optString("msg")
							: getResultMessage(7001);
					onPayFinished(new PayResult(mId, 7001,
							msg, orderId, null), false, true);
				}
			}
		}
	}

	@Override
	public void openWebPage(int callerId, String url) {
		Logger.d("Will open url: " + url);
		NormalPayWebDialog dialog = NormalPayWebDialog.newInstance(false, url);
		dialog.setCallback(callback);
		dialog.show(activity.getSupportFragmentManager(), "PayWebDialog");
	}

	public static class WebPayFactory implements PayController.PayFactory {
		@Override
		public PayController create(FragmentActivity activity, int id) {
			return new WebPayController(activity, id);
		}
	}

}
