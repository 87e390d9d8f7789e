/*
 * On a click, clears the selection of each row's rmd_item view in the parent, selects the clicked
 * button, passes the chosen amount position to the fragment and enables its pay button.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Highlights the clicked amount button alone and pays that amount; a preset amount is always
 * payable.
 */
class NormalSupClickListener implements View.OnClickListener {
    final NormalSupFragment.NormalSupAdapter adapter;
    final ViewGroup parent;
    final Button button;
    final int position;

    NormalSupClickListener(NormalSupFragment.NormalSupAdapter adapter, final ViewGroup parent, final Button btn, final int position) {
        this.adapter = adapter;
        this.parent = parent;
        this.button = btn;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Children with no rmd_item view are skipped, so the parent may hold other views.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i).findViewById(ResourceHelper.getId("rmd_item"));
            if (null != item) {
                item.setSelected(false);
            }
        }
        // Selecting after the loop keeps the clicked button selected, although the loop has just
        // cleared it.
        button.setSelected(true);
        adapter.fragment.selectAmount(position);
        adapter.fragment.payButton.setEnabled(true);
    }
}
