/*
 * Keeps NormalUnsupFragment's page but sends every pay through the WyConfirmHelper confirmation
 * for this type id and order amount.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.control.confirm.WyConfirmHelper;

public class WyUnsupFragment extends NormalUnsupFragment {

	private WyConfirmHelper wyPresenter;

	@Override
	protected void initViews() {
		super.initViews();
		wyPresenter = new WyConfirmHelper();
		wyPresenter.setNextButton(rootView);
	}

	@Override
	public void onPayClicked() {
		wyPresenter.showWyConfirm(mId, order.getAmount(), listener);
	}
}
