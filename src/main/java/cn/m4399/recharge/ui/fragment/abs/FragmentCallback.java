/*
 * Pay callback that sends both kinds of result page back through the fragment's host listener.
 * When a pay controller reports its result, the page it returns is handed to the host's
 * onFragmentResult with the next type.
 */
package cn.m4399.recharge.ui.fragment.abs;

import cn.m4399.recharge.model.callback.PayCallback;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

class FragmentCallback implements PayCallback {
    final TypeFragment fragment;

    FragmentCallback(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showPayResult(PayResultFragment descFrag, int nextType) {
        // Reads the listener at call time, so it uses the host activity attached to the fragment
        // at that moment.
        fragment.listener.onFragmentResult(descFrag, nextType);
    }

    @Override
    public void showFragmentResult(BaseFragment descFrag, int nextType) {
        // Same routing as showPayResult; the host cannot tell the two apart by method.
        fragment.listener.onFragmentResult(descFrag, nextType);
    }
}
