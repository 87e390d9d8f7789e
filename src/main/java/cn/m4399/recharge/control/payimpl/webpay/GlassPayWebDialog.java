package cn.m4399.recharge.control.payimpl.webpay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayPageListener;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GlassPayWebDialog extends DialogFragment {
	private View contentView;
	private PayPageListener callback;
	private String redirectUrl;
	private boolean redirected;
	private ProgressDialog mDialog;
	private boolean finished = false;

	/**
	 * The URL travels in the arguments Bundle, so the dialog can read it again from getArguments
	 * when the fragment is recreated.
	 */
	public static GlassPayWebDialog newInstance(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		GlassPayWebDialog dialog = new GlassPayWebDialog();

		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// After finishWeb has reported a result, a cancel is not reported again.
		if (!finished) {
			callback.onCancelled();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Not cancelable, so the page ends through a result, a redirect or an error.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_pay_web"),
				container, false);
		mDialog = new ProgressDialog(getActivity());
		initWebView();
		return contentView;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		WebView webview = (WebView) contentView.findViewById(ResourceHelper.getId("pay_webview"));
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webview.setWebViewClient(new GlassWebViewClient());
		// Nothing in this class makes the view visible again, so the page loads behind the
		// progress dialog.
		webview.setVisibility(View.INVISIBLE);

		Map<String, String> headers = new HashMap<>();
		// Every load from this view sends this Referer header.
		headers.put("Referer", "http://pay.example");
		String url = getArguments().getString("url");
		webview.loadUrl(url, headers);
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

	@Override
	public void onResume() {
		super.onResume();

		if (redirected) {
			dismiss();
			callback.onUrl(redirectUrl);
		}
	}

	public void setCallback(PayPageListener listener) {
		callback = listener;
	}

	class GlassWebViewClient extends WebViewClient {
		private GlassWebViewClient() {}

		/**
		 * Stops the load, drops the progress dialog, dismisses this fragment and sets finished, so
		 * any later page start only stops loading again.
		 */
		private void finishWeb(WebView view) {
			view.stopLoading();

			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			dismiss();
			finished = true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (finished) {
				finishWeb(view);
				return;
			}

			// Reaching this page counts as a finished payment: 4000 is reported and the dialog
			// closes.
			if (urlContains(url, "pay_info_display.php")) {
				callback.onResult(4000, PayResult.getMessage(4000));
				finishWeb(view);
			} else {
				String msg = ResourceHelper.getString("m4399_rec_launching_wxapp");
				// Replaces the prepared progress dialog with a shown one only when it exists and
				// is not already visible, so repeated page starts do not stack dialogs.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog = ProgressDialog.show(getActivity(), msg);
				}
			}
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (failingUrl.startsWith("weixin://")) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(failingUrl));
				try {
					startActivity(intent);
					redirectUrl = failingUrl;
					redirected = true;
				} catch (ActivityNotFoundException e) {
					callback.onResult(7001, ResourceHelper.getString("m4399_rec_wx_pay_failed_miss_protocol"));
					finishWeb(view);
				}
			} else {
				callback.onResult(7001, ResourceHelper.getString("m4399_rec_wx_pay_failed_miss_protocol"));
				finishWeb(view);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The base implementation cancels the load, and the error is reported as 7001.
			super.onReceivedSslError(view, handler, error);

			callback.onResult(7001, PayResult.getMessage(7001));
			finishWeb(view);
		}
	}

}
