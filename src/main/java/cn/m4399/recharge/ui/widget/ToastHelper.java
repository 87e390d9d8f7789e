package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * @param millis how long to show it; Android offers short (2 s) and long (3.5 s) toasts, so
     *               anything above 2000 is long
     */
    public static void show(Context context, String message, int millis) {
        Toast.makeText(context, message, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                .show();
    }
}
