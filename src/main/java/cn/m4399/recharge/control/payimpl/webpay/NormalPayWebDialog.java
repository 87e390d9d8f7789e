/*
 * Full-screen web dialog that loads a pay URL, shows it after the first page finishes, and reports
 * the outcome to a PayPageListener. onPageStarted checks each URL: "pay_info_display.php" reports
 * 4000, "ac=display" passes the URL to onUrl, and anything else shows the progress dialog until
 * onPageFinished hides it. Load and SSL errors report 7001 with the load-failure text. finishWeb
 * ends each of these paths and sets finished, which onCancel and BackKeyListener read so that
 * nothing is reported twice and back no longer asks for confirmation.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayPageListener;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

public class NormalPayWebDialog extends DialogFragment {
    private View contentView;
    PayPageListener callback;
    private ProgressDialog mDialog;
    /**
     * Package-visible so BackKeyListener can stop prompting once a result has been reported.
     */
    boolean finished = false;

    public static NormalPayWebDialog newInstance(boolean isSMS, String url) {
        Bundle args = new Bundle();
        // Stored under "card_type"; this class itself reads only "url".
        args.putBoolean("card_type", isSMS);
        args.putString("url", url);
        NormalPayWebDialog dialog = new NormalPayWebDialog();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!finished) {
            callback.onCancelled();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_pay_web"),
                container, false);
        mDialog = new ProgressDialog(getActivity(), ResourceHelper.getString("m4399_rec_on_opening_web"));
        initWebView();

        // The key listener goes on the fragment's dialog, so back presses reach BackKeyListener
        // before the dialog handles them.
        getDialog().setOnKeyListener(new BackKeyListener(this));

        return contentView;
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView() {
        WebView webview = (WebView) contentView.findViewById(ResourceHelper.getId("pay_webview"));
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // setMixedContentMode exists from API 21, hence the version check; from there on HTTP
        // content inside HTTPS pages is blocked.
        if (Build.VERSION.SDK_INT > 20) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new NormalWebViewClient());

        // Hidden until onPageFinished, so a half-loaded page is not shown.
        webview.setVisibility(View.INVISIBLE);
        String url = getArguments().getString("url");
        webview.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    
    private boolean urlContains(String source, String url) {
		return StringUtils.contains(source, url);
	}

    public void setCallback(PayPageListener listener) {
        this.callback = listener;
    }

    class NormalWebViewClient extends WebViewClient {
        private NormalWebViewClient() {}

        private void finishWeb(WebView webView) {
            webView.stopLoading();

            // The progress dialog is dropped only if it is showing; a hidden one stays referenced.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }

            dismiss();
            finished = true;
        }

        /**
         * Once finished, every later navigation is stopped at once instead of being reported
         * again.
         */
        public void onPageStarted(WebView webView, String currUrl, Bitmap bitmap) {
            Logger.d("onPageStarted: " + currUrl);

            if (finished) {
                finishWeb(webView);
                return;
            }

            if (urlContains(currUrl, "pay_info_display.php")) {
                callback.onResult(4000, PayResult.getMessage(4000));
                finishWeb(webView);
            } else if (urlContains(currUrl, "ac=display")) {
                callback.onUrl(currUrl);
                finishWeb(webView);
            } else {
                // Any other page shows the progress dialog until onPageFinished hides it.
                mDialog.show();
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The first finished page makes the view visible; hide keeps the progress dialog for
            // the next navigation.
            view.setVisibility(View.VISIBLE);
            if (mDialog != null) {
                mDialog.hide();
            }

            view.requestFocus();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any load error ends the payment with 7001 and closes the dialog.
            callback.onResult(7001, ResourceHelper.getString("m4399_rec_result_error_load_wap"));
            finishWeb(view);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load before the 7001 result is reported.
            super.onReceivedSslError(webView, handler, error);

            callback.onResult(7001, ResourceHelper.getString("m4399_rec_result_error_load_wap"));
            finishWeb(webView);
        }
    }
}
