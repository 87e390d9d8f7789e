/*
 * An AlertDialog whose message is a string resource format filled with the number, and whose
 * cancel and confirm buttons pass their presses on to View click listeners.
 */
package cn.m4399.recharge.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Asks before calling a number.
 */
public class FtnnDialDialog extends AlertDialog {
    public FtnnDialDialog(Context context) {
        super(context);
    }

    public void setNumber(String number) {
        setMessage(ResourceHelper.format("m4399_rec_dial_message", number));
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Turns the dialog listener into a View listener by handing it the view of the pressed
        // button, looked up from which.
        setButton(BUTTON_NEGATIVE, ResourceHelper.getString("m4399_rec_cancel"),
                (dialog, which) -> listener.onClick(getButton(which)));
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, ResourceHelper.getString("m4399_rec_confirm"),
                (dialog, which) -> listener.onClick(getButton(which)));
    }
}
