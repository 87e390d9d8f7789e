/*
 * Back-key handler for NormalPayWebDialog: while the web payment is unfinished, a back press shows
 * a confirmation dialog instead of closing the page, and the cancel and confirm buttons go to
 * BackKeyCancelListener and BackKeyOkListener.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.common.ResourceHelper;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final NormalPayWebDialog dialog;

    BackKeyListener(NormalPayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface payDialog, int keyCode, KeyEvent event) {
        // Only the key-up of a first, non-repeated press counts, so one press shows one prompt;
        // once the dialog has finished, back falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0 && !dialog.finished) {
            new BaseDialog.Builder(dialog.getActivity())
                    .setTitle(ResourceHelper.getString("m4399_rec_pay_web_promot"))
                    .setCancelable(false)
                    .setMessage(ResourceHelper.getString("m4399_rec_pay_web_message"))
                    .setNegativeButton(ResourceHelper.getString("m4399_rec_pay_web_cancel"),
                            new BackKeyCancelListener(this))
                    .setPositiveButton(
                            ResourceHelper.getString("m4399_rec_pay_web_ok"),
                            new BackKeyOkListener(this, payDialog)).build().show();
            // Consuming the up event keeps the dialog's own back handling from closing it.
            return true;
        }

        return false;
    }
}
