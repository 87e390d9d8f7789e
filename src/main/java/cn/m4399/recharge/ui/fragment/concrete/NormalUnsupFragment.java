/*
 * Inflates the m4399_rec_page_unsup_normal layout as the page's root view, then hands it to
 * TypeFragment's initViews.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Payment page with no amount to choose: it pays the order's own amount.
 */
public class NormalUnsupFragment extends TypeFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because onCreateView must return a view not yet attached; the
		// fragment manager adds it to container.
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_unsup_normal"), container, false);
		this.initViews();
		return rootView;
	}
}
