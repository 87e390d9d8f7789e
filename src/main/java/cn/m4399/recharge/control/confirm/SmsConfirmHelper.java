/*
 * Shows the SMS confirm fragment with the amount passed in as "money", and relabels a page's
 * "goto_pay" button to the next-step text.
 */
package cn.m4399.recharge.control.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.SmsCfmFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

public class SmsConfirmHelper {

	public void showSmsConfirm(int id, String money, BaseFragment.FragChangedListener listener) {
		Bundle args = new Bundle();
		args.putString("money", money);
		SmsCfmFragment cfm = new SmsCfmFragment();
		cfm.setArguments(args);
		// The fragment is opened through the listener under the given id.
		listener.openFragment(cfm, id);
    }
	
	public void setNextButton(View content) {
		// A view without a "goto_pay" button is left untouched.
		Button next = (Button) content.findViewById(ResourceHelper.getId("goto_pay"));
		if (next != null) {
			next.setText(ResourceHelper.getText("m4399_rec_next_step"));
		}
    }
}
