/*
 * An amount page where the user either taps a preset amount in a grid or types one into the
 * input_sum field. initViews attaches one shared AmountTextWatcher to the input and fills the grid
 * from the comma-separated amountList with a NormalSupAdapter. A typed amount reaches the order
 * through the watcher, which calls updateSelection to highlight the grid button whose label
 * matches it. selectAmount empties the input without triggering the watcher and then sets the
 * order to the chosen preset. Each button's highlight is worked out from order.getAmount()
 * whenever it is bound.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

public class NormalSupFragment extends TypeFragment {

	protected EditText amountInput;
	/**
	 * 金额选项
	 */
	protected String[] amounts;

	protected GridView gridView;

	/**
	 * Held as one instance so that selectAmount can detach and reattach the same watcher.
	 */
	private TextWatcher amountWatcher = new AmountTextWatcher(this);

	private void initAmountGrid() {
		amounts = typeInfo.spec.amountList.split(",");

		if (null != gridView) {
			gridView.removeAllViewsInLayout();
		}
		gridView = (GridView) findViewById(ResourceHelper.getId("rmd_gridview"));
		gridView.setAdapter(new NormalSupAdapter());
	}

	/**
	 * 更新 UI 中的选项的显示
	 */
	final void updateSelection(String text) {
		// Only children that are laid out now are scanned; buttons scrolled out of view get their
		// state when getView rebinds them.
		for (int j = 0; j < gridView.getChildCount(); j++) {
			Button btn = (Button) gridView.getChildAt(j).findViewById(ResourceHelper.getId("rmd_item"));
			if (null == btn) {
				continue;
			}
			// Select and display the button
			if (text.equals(btn.getText().toString().replace(unit, ""))) {
				btn.setSelected(true);
			} else {
				// Deselect other buttons
				if (btn.isSelected()) {
					btn.setSelected(false);
				}
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		amountInput = (EditText) findViewById(ResourceHelper.getId("input_sum"));
		// Without input_sum in the layout, no amount can be typed and only the grid sets the
		// amount.
		if (null != amountInput) {
			amountInput.addTextChangedListener(amountWatcher);
		}
		initAmountGrid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_sup_normal"), container, false);
		this.initViews();
		return rootView;
	}

	class NormalSupAdapter extends BaseAdapter {
		final NormalSupFragment fragment = NormalSupFragment.this;

		/**
		 * Disabled only when the order has a subject and the amount is below its least amount;
		 * unparsable text counts as -1.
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
			final Button btn = (Button) layout.findViewById(ResourceHelper.getId("rmd_item"));
			btn.setText(amounts[position] + ResourceHelper.getString("m4399_rec_unit_yuan"));
			if (isAmountDisabled(amounts[position])) {
				btn.setEnabled(false);
				btn.setTextColor(0xFFAAAAAA);
			} else {
				btn.setEnabled(true);
				btn.setTextColor(0xFF333333);
			}
			// Recomputed from the order on every bind, so a recycled view shows the right
			// selection.
			btn.setSelected(order.getAmount().equals(amounts[position]));
			btn.setOnClickListener(new NormalSupClickListener(this, parent, btn, position));
			return layout;
		}
	}

	public void selectAmount(int position) {
		// Detached while clearing; otherwise the empty text would hit the watcher's empty branch
		// and disable the pay button. It is reattached afterwards for later typing.
		amountInput.removeTextChangedListener(amountWatcher);
		amountInput.setText("");
		amountInput.clearFocus();
		amountInput.addTextChangedListener(amountWatcher);

		setOrderParam(amounts[position]);
	}

}
