/*
 * Intercepts Back on FtnnPayWebDialog. A single Back release while the payment is unfinished opens
 * a non-cancelable confirm dialog, whose buttons go to ExitCancelListener and ExitConfirmListener,
 * and the key is consumed. Once finished is true, or for any other key event, it returns false and
 * the dialog handles the key as usual.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.common.ResourceHelper;

class PayKeyListener implements DialogInterface.OnKeyListener {
    final FtnnPayWebDialog fragment;

    PayKeyListener(FtnnPayWebDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of a first press matches, so a held or repeated Back opens the prompt
        // once.
        boolean consumed = keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0;
        if (consumed && !fragment.finished) {
            // 确保未完成时按返回键有效，防止强制退出的情况。
            new BaseDialog.Builder(fragment.getActivity())
                    .setTitle(ResourceHelper.getString("m4399_rec_pay_web_promot"))
                    .setCancelable(false)
                    .setMessage(ResourceHelper.getString("m4399_rec_pay_web_message"))
                    .setNegativeButton(ResourceHelper.getString("m4399_rec_pay_web_cancel"),
                            new ExitCancelListener(this))
                    .setPositiveButton(ResourceHelper.getString("m4399_rec_pay_web_ok"),
                            new ExitConfirmListener(this, dialog))
                    .build()
                    .show();
            return true;
        }
        return false;
    }
}
