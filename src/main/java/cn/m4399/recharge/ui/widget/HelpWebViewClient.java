/*
 * Shows a progress dialog over FtnnHelpWebDialog while its help page loads. onPageStarted creates
 * one only when the fragment has none, so redirects do not stack dialogs. onPageFinished dismisses
 * it and clears the field, so the next page start shows a fresh one.
 */
package cn.m4399.recharge.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.util.common.ResourceHelper;

class HelpWebViewClient extends WebViewClient {
    final FtnnHelpWebDialog fragment;

    HelpWebViewClient(FtnnHelpWebDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.mDialog != null) {
            fragment.mDialog.dismiss();
            fragment.mDialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fragment.mDialog == null) {
            fragment.mDialog = ProgressDialog.show(fragment.getActivity(), ResourceHelper.getString("m4399_rec_on_opening_web"));
        }
    }
}
