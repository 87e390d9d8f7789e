package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Closes the prompt. A page whose certificate failed is never loaded, so its handler is cancelled
 * here too.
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
        handler.cancel();
    }
}
