package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

/**
 * Where a pay controller shows the pages that follow a payment.
 */
public interface PayCallback {
    void showPayResult(PayResultFragment fragment, int type);

    void showFragmentResult(BaseFragment fragment, int type);
}
