/*
 * A prompt button listener that cancels the held SslErrorHandler, so the WebView stops loading the
 * page whose certificate check failed.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Stops loading the page whose certificate failed.
 */
class SslCancelListener implements DialogInterface.OnClickListener {
    final FtnnPayWebDialog.PayWebViewClient client;
    final SslErrorHandler handler;

    SslCancelListener(FtnnPayWebDialog.PayWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
