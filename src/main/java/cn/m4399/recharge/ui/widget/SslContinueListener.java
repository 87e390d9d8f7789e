package cn.m4399.recharge.ui.widget;

import android.webkit.SslErrorHandler;

/**
 * Closes the prompt. A page whose certificate failed is never loaded, so continuing cancels its
 * handler as cancelling does.
 */
class SslContinueListener extends SslCancelListener {
    SslContinueListener(FtnnPayWebDialog.PayWebViewClient client, SslErrorHandler handler) {
        super(client, handler);
    }
}
