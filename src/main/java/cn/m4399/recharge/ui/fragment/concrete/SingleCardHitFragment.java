/*
 * A card-payment page with its own layout. When pay is pressed, a CardPresenter builds the order
 * from the order and the form in rootView, and the superclass submits it.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.control.confirm.CardPresenter;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

public class SingleCardHitFragment extends TypeFragment {

	private CardPresenter cardPresenter;

	@Override
	public void onPayClicked() {
		super.submitOrder(cardPresenter.prepareOrder(order, rootView));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_unsup_single_card"), container, false);
		this.initViews();
		// Created after initViews; onPayClicked relies on it.
		cardPresenter = new CardPresenter();
		return rootView;
	}

}
