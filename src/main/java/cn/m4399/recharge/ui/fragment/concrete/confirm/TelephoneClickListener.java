/*
 * Click handler that opens the owner's dial dialog using the clicked view's current text as the
 * number.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.view.View;
import android.widget.TextView;

class TelephoneClickListener implements View.OnClickListener {
    final SmsCfmFragment owner;

    TelephoneClickListener(SmsCfmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast needs a TextView; bindListeners attaches this listener only to one.
        TextView tv = (TextView) v;
        owner.showDialDialog(tv.getText().toString());
    }
}
