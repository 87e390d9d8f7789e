/*
 * Shows a help web page in a full-screen dialog with no title. HelpWebViewClient opens the shared
 * mDialog progress indicator when a page starts and dismisses it when a page finishes.
 * onDestroyView dismisses any indicator still showing, so it cannot outlive the dialog.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * 充值帮助界面。
 */
public class FtnnHelpWebDialog extends DialogFragment {
    private View rootView;
    /**
     * Package-visible so HelpWebViewClient can create and clear it. Null means no indicator is
     * showing.
     */
    ProgressDialog mDialog;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        WebView webView = (WebView) rootView.findViewById(ResourceHelper.getId("pay_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The client is given this fragment so it can reach mDialog and the host activity.
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl("http://my.payments.example/help/article-pay");
    }

    public static FtnnHelpWebDialog newInstance() {
        return new FtnnHelpWebDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme lets the page fill the whole window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_pay_web"),
                container, false);
        setupWebView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
