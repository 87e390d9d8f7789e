package cn.m4399.recharge.ui.fragment.concrete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Keeps a single highlighted SMS amount button and updates the order to match.
 */
class SmsMissClickListener implements View.OnClickListener {
    final int position;
    final ViewGroup parent;
    final Button button;
    final SmsMissFragment.SmsMissAdapter adapter;

    SmsMissClickListener(SmsMissFragment.SmsMissAdapter adapter, final int position, final ViewGroup parent, final Button btn) {
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
        this.button = btn;
    }

    @Override
    public void onClick(View v) {
        // Clicking the already selected button changes nothing.
        if (adapter.selectedIndex != position){
            // Finds the previous button by selectedIndex among the items shown; if it is scrolled
            // out of view or holds no button, only the new one is highlighted.
            View preItem = parent.getChildAt(adapter.selectedIndex - ((AdapterView<?>) parent).getFirstVisiblePosition());
            Button pre = null == preItem ? null : (Button) preItem.findViewById(ResourceHelper.getId("rmd_item"));
            if (null != pre){
                pre.setSelected(false);
            }
            button.setSelected(true);
            adapter.fragment.setOrderParam(adapter.fragment.amounts[position]);
            // Updated last, so the next click knows which button to unhighlight.
            adapter.selectedIndex = position;
        }
    }
}
