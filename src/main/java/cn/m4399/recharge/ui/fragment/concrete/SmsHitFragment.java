/*
 * For pay types 80, 79 and Constants.SMS_PAY_ID, pressing pay shows an SMS confirmation for the
 * order amount; other types use NormalUnsupFragment's handling.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.config.Constants;
import cn.m4399.recharge.control.confirm.SmsConfirmHelper;

public class SmsHitFragment extends NormalUnsupFragment {

	private SmsConfirmHelper smsPresenter;

	@Override
	protected void initViews() {
		super.initViews();
		smsPresenter = new SmsConfirmHelper();
		smsPresenter.setNextButton(rootView);
	}

	@Override
	public void onPayClicked() {
		if (80 == mId || 79 == mId || Constants.SMS_PAY_ID == mId) {
			smsPresenter.showSmsConfirm(mId, order.getAmount(), listener);
		} else {
			super.onPayClicked();
		}
	}
}
