/*
 * Click handler that makes the owning SMS confirm fragment's activity behave as if the back key
 * was pressed.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SmsCfmFragment owner;

    BackClickListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
