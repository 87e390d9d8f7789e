/*
 * Click handler that opens the owner's dial dialog with the hotline number from the owner's
 * channel detail.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.view.View;

class HotlineClickListener implements View.OnClickListener {
    final SmsCfmFragment owner;

    HotlineClickListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDialDialog(owner.productInfo.detail.hotline);
    }
}
