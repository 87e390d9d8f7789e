/*
 * Click handler that forwards a click to the host activity's onBackPressed, as if the system back
 * key were pressed.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TypeFragment fragment;

    BackClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
