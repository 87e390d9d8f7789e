/*
 * Payment callback that SmsCfmFragment.submitPay hands to the pay controller. Both kinds of result
 * go to the owner's fragment listener unchanged, with the same type code.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import cn.m4399.recharge.model.callback.PayCallback;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

class PayResultListener implements PayCallback {
    final SmsCfmFragment owner;

    PayResultListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showPayResult(PayResultFragment fragment, int type) {
        owner.listener.onFragmentResult(fragment, type);
    }

    @Override
    public void showFragmentResult(BaseFragment fragment, int type) {
        owner.listener.onFragmentResult(fragment, type);
    }
}
