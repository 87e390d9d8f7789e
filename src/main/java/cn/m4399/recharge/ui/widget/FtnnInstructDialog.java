package cn.m4399.recharge.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * Shows an instruction with its title, closed by its one button.
 */
public class FtnnInstructDialog extends AlertDialog {
    public FtnnInstructDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, ResourceHelper.getString("m4399_rec_confirm"),
                (dialog, which) -> dismiss());
    }
}
