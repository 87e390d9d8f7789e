package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Loads the page despite its certificate error, as the user chose.
 */
class SslContinueListener implements DialogInterface.OnClickListener {
    final FtnnPayWebDialog.PayWebViewClient client;
    final SslErrorHandler handler;

    SslContinueListener(FtnnPayWebDialog.PayWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
