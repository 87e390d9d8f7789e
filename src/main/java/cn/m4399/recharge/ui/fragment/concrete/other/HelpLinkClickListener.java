/*
 * A click opens the result page's help web page through PayResultFragment.showHelpWeb.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.view.View;

class HelpLinkClickListener implements View.OnClickListener {
    final PayResultFragment fragment;

    HelpLinkClickListener(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showHelpWeb();
    }
}
