/*
 * Pays by card on top of SmsMissFragment's amount grid. onCreateView runs the parent's setup, then
 * replaces rootView with its own layout and reruns initViews on it. onPayClicked submits the order
 * that a CardPresenter prepares from that form.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.control.confirm.CardPresenter;
import cn.m4399.recharge.util.common.ResourceHelper;

public class SingleCardMissFragment extends SmsMissFragment {

	private CardPresenter cardPresenter;

	@Override
	public void onPayClicked() {
		super.submitOrder(cardPresenter.prepareOrder(order, rootView));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_sup_single_card_miss"), container, false);
		this.initViews();
		cardPresenter = new CardPresenter();
		return rootView;
	}

}
