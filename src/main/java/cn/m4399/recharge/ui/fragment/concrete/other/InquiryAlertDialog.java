/*
 * Sets its message at construction. Callers attach the confirm and cancel actions afterwards
 * through the two setters, and each button takes its label from a string resource.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Asks whether to stop waiting for the pay result.
 */
class InquiryAlertDialog extends AlertDialog {
    InquiryAlertDialog(Context context) {
        super(context);
        setMessage(ResourceHelper.getString("m4399_rec_inquiry_abandon_message"));
    }

    void setConfirmListener(DialogInterface.OnClickListener listener) {
        // Call before show(); calling again for the same button replaces the earlier listener.
        setButton(BUTTON_POSITIVE, ResourceHelper.getString("m4399_rec_confirm"), listener);
    }

    void setCancelListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, ResourceHelper.getString("m4399_rec_cancel"), listener);
    }
}
