/*
 * Forwards every click to the owning fragment's submitPay; the clicked view is ignored.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final SmsCfmFragment owner;

    PayClickListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitPay();
    }
}
