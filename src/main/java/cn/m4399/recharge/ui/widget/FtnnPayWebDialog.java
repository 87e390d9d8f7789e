/*
 * Hosts an external payment page in a full-screen dialog and turns its navigations into
 * PayPageListener results. Card-type dialogs cannot be cancelled, keep the WebView hidden and show
 * a recharging message. PayWebViewClient reports a load error, a result-display page or a polling
 * URL to payCallback. It then calls finishLoading, which stops loading, drops the progress dialog,
 * sets finished and closes this dialog. payCallback must be set before loading starts.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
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
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayPageListener;

/**
 * 使用外部网页完成支付的界面。
 */
public class FtnnPayWebDialog extends DialogFragment {
    private View rootView;
    /**
     * Shown when an ordinary page starts, hidden when a page finishes, and dismissed and nulled
     * when loading ends or the dialog is cancelled.
     */
    private ProgressDialog mDialog;
    private boolean cardType;
    /**
     * Package-visible so PayKeyListener can skip its exit prompt. Once it is true, any further
     * page start closes the dialog.
     */
    boolean finished = false;

    PayPageListener payCallback;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        WebView webView = (WebView) rootView.findViewById(ResourceHelper.getId("pay_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new PayWebViewClient());
        // The WebView starts hidden, and onPageFinished reveals it only for non-card payments, so
        // a card payment never shows the page.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(getArguments().getString("url"));
    }

    private void createProgressDialog() {
        String msg = ResourceHelper.getString("m4399_rec_on_opening_web");
        if (cardType) {
            msg = ResourceHelper.getString("m4399_rec_on_recharging");
        }
        mDialog = new ProgressDialog(getActivity(), msg);
    }

    private boolean urlContains(String url1, String url2) {
        return StringUtils.contains(url1, url2);
    }

    public static FtnnPayWebDialog newInstance(boolean cardType, String url) {
        Bundle args = new Bundle();
        args.putBoolean("card_type", cardType);
        args.putString("url", url);

        FtnnPayWebDialog dialog = new FtnnPayWebDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setPayCallback(PayPageListener callback) {
        payCallback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭了 dialog，需要关闭进度对话框。
        super.onCancel(dialog);

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle args = getArguments();
        cardType = args.getBoolean("card_type");
        if (cardType) {
            setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_pay_web"),
                container, false);
        createProgressDialog();
        setupWebView();
        // Set once the dialog exists, so Back reaches PayKeyListener, which asks before leaving
        // while the page is unfinished.
        getDialog().setOnKeyListener(new PayKeyListener(this));
        return rootView;
    }

    /**
     * 加载时将显示进度对话框。
     */
    class PayWebViewClient extends WebViewClient {
        private PayWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Logger.d("onReceivedError：" + failingUrl);
            // A load failure reports code 7001 with the WebView's description and then closes the
            // dialog.
            payCallback.onResult(7001, description);
            finishLoading(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // could be faked or bad certificate.
            new AlertDialog.Builder(view.getContext())
                    .setTitle(ResourceHelper.getString("m4399_ope_ssl_error"))
                    .setMessage(ResourceHelper.getString("m4399_ope_ssl_error_code") +
                            error.getPrimaryError())
                    .setPositiveButton(ResourceHelper.getString("m4399_ope_continue"),
                            new SslContinueListener(this, handler))
                    .setNegativeButton(ResourceHelper.getString("m4399_ope_cancel"),
                            new SslCancelListener(this, handler))
                    .create()
                    .show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!cardType) {
                view.setVisibility(View.VISIBLE);
            }

            if (mDialog != null) {
                // hide rather than dismiss, so the same progress dialog can be shown again when
                // the next page starts.
                mDialog.hide();
            }

            view.requestFocus();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("onPageStarted: " + url);

            // The order matters. A finished dialog closes on any further navigation. The
            // result-page check comes before the ac=display check, so a URL containing both
            // reports 4000 and is not passed to onUrl.
            if (finished) {
                finishLoading(view);
            } else if (urlContains(url, "pay_info_display.php")) {
                payCallback.onResult(4000, PayResult.getMessage(4000));
                finishLoading(view);
            } else if (urlContains(url, "ac=display")) {
                // 请求轮询的接口。
                payCallback.onUrl(url);
                // The polling URL goes to the caller as it is, and the WebView does not load it.
                finishLoading(view);
            } else {
                // 正在访问
                if (mDialog != null && !mDialog.isShowing()) {
                    // Shown only for navigations that are neither results nor polling URLs, and
                    // only if it is not already visible.
                    mDialog.show();
                }
            }
        }

        void finishLoading(WebView view) {
            // 终止所有页面数据加载。
            view.stopLoading();

            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // Setting finished before dismiss makes any page start that still arrives close at
            // once, and it turns off the Back prompt.
            finished = true;
            FtnnPayWebDialog.this.dismiss();
        }
    }
}
