/*
 * A card-payment page that offers a fixed grid of amounts taken from the comma-separated
 * amountList of the pay type's spec. loadData fills amounts, and it must do so before initGrid,
 * because the adapter's constructor and getCount read that array. initViews attaches a
 * MultiCardAdapter to the grid and writes the order's current amount back through setOrderParam.
 * Each grid button gets a MultiCardClickListener, which uses the adapter's selectedIndex and the
 * fragment's amounts to move the highlight and update the order.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.ui.fragment.abs.MultiCardFragment;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

public class MultiCardMissFragment extends MultiCardFragment {

	/**
	 * 选择金额
	 */
	String[] amounts;
	private GridView gridView;

	private void initGrid(){
		// Clears child views from an earlier grid before a fresh lookup and adapter replace it.
		if (null != gridView) {
			gridView.removeAllViewsInLayout();
		}
		gridView = (GridView) findViewById(ResourceHelper.getId("rmd_gridview"));
		gridView.setAdapter(new MultiCardAdapter());
	}

	private void selectInitialAmount(){
		// Writes back the grid entry that matches the order's amount, so the order holds the same
		// string the grid shows.
		int index = StringUtils.indexOf(order.getAmount(), amounts);
		setOrderParam(amounts[index]);
	}

	/**
	 * 数据加载初始化
	 */
	@Override
	protected void loadData() {
		super.loadData();
		amounts = typeInfo.spec.amountList.split(",");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initGrid();
		selectInitialAmount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the checker already exists while the superclass runs its
		// onCreate.
		cardChecker = new CardChecker(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_sup_multi_card"), container, false);
		this.initViews();
		return rootView;
	}

	/**
	 * 本地定义的开发的一些金额选择框
	 */
	 class MultiCardAdapter extends BaseAdapter {

		// 供点击监听器访问外部 Fragment
		final MultiCardMissFragment fragment = MultiCardMissFragment.this;

		int selectedIndex;

		MultiCardAdapter(){
			// The highlight starts on the entry that equals the order's amount; clicks later move
			// it.
			selectedIndex = StringUtils.indexOf(order.getAmount(), amounts);
		}

		/**
		 * Greys out an amount only when the order has a subject and the amount is below its least
		 * amount, e.g. a least amount of 10 disables 5 but not 10.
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

			// Highlight comes from selectedIndex rather than the view's old state, because
			// convertView may be a recycled item from another position.
			button.setSelected(position == selectedIndex);

			button.setOnClickListener(new MultiCardClickListener(this, position, parent, button));
			return layout;
		}
	}
}
