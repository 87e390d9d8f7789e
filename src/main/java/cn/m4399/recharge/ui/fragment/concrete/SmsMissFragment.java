/*
 * A payment page with a fixed grid of amounts taken from the comma-separated amountList. initViews
 * splits the list, attaches a SmsMissAdapter and writes the order's current amount back through
 * setOrderParam. Each grid button gets a SmsMissClickListener, which uses the adapter's
 * selectedIndex and the fragment's amounts to move the highlight and update the order. Paying for
 * ids 80, 79 or Constants.SMS_PAY_ID opens an SMS confirmation through the SmsConfirmHelper
 * created in onCreateView; other ids go through the superclass flow.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.config.Constants;
import cn.m4399.recharge.control.confirm.SmsConfirmHelper;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

public class SmsMissFragment extends TypeFragment {

	protected String[] amounts;

	protected GridView gridView;
	private SmsConfirmHelper smsPresenter;

	private void initGrid() {
		// Must be filled before the adapter is built, since its constructor and getCount read
		// amounts.
		amounts = typeInfo.spec.amountList.split(",");
		// Removes child views left from an earlier grid before it is looked up again.
		if (null != gridView) {
			gridView.removeAllViewsInLayout();
		}
		gridView = (GridView) findViewById(ResourceHelper.getId("rmd_gridview"));
		gridView.setAdapter(new SmsMissAdapter());
	}

	private void selectInitialAmount(){
		// Writes back the grid entry that matches the order's amount, so the order and the
		// highlighted button agree.
		int index = StringUtils.indexOf(order.getAmount(), amounts);
		setOrderParam(amounts[index]);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initGrid();
		selectInitialAmount();
	}

	@Override
	public void onPayClicked() {
		if (80 == mId || 79 == mId || Constants.SMS_PAY_ID == mId) {
			smsPresenter.showSmsConfirm(mId, order.getAmount(), listener);
		} else {
			super.onPayClicked();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_sup_sms_miss"), container, false);
		this.initViews();
		// Created after initViews has run; onPayClicked depends on it for the SMS ids.
		smsPresenter = new SmsConfirmHelper();
		smsPresenter.setNextButton(rootView);
		return rootView;
	}

	class SmsMissAdapter extends BaseAdapter {

		// 供点击监听器访问外部 Fragment
		final SmsMissFragment fragment = SmsMissFragment.this;

		int selectedIndex;

		SmsMissAdapter(){
			selectedIndex = StringUtils.indexOf(order.getAmount(), amounts);
		}

		/**
		 * Greys out an amount only when the order has a subject and the amount is below the least
		 * amount, e.g. a least amount of 10 disables 5.
		 */
		private boolean isAmountDisabled(String amount) {
			int target = StringUtils.parseInt(amount, -1);
			int least = order.getLeastAmount();
			return !StringUtils.isEmpty(order.getSubject()) && target < least;
		}

		@Override
		public int getCount() {
			return amounts.length;
		}

		@Override
		public Object getItem(int position) {
			return amounts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			View layout = convertView;
			if (null == layout) {
				layout = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayout("m4399_rec_item_rmd"), null);
			}
			final Button button = (Button) layout.findViewById(ResourceHelper.getId("rmd_item"));
			if (isAmountDisabled(amounts[position])) {
				button.setEnabled(false);
				button.setTextColor(0xFFAAAAAA);
			} else {
				button.setEnabled(true);
				button.setTextColor(0xFF333333);
			}
			button.setText(amounts[position] + unit);

			// Highlight follows selectedIndex, because convertView may be a recycled item from
			// another position.
			button.setSelected(position == selectedIndex);

			button.setOnClickListener(new SmsMissClickListener(this, position, parent, button));
			return layout;
		}
	}
}
