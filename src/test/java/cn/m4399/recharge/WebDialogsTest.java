/*
 * Drives the web pay and help dialogs by calling their WebViewClient callbacks directly. The
 * listener turns each result, url or cancel into one string in reports, and the fake handler
 * records each certificate choice, so tests read reports by index in the order events happened.
 * The activity is started before each test, and each dialog is shown under a fixed tag that the
 * web, webClient and shown helpers look up.
 */
package cn.m4399.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import cn.m4399.common.BaseDialog;
import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.control.payimpl.webpay.GlassPayWebDialog;
import cn.m4399.recharge.model.callback.PayPageListener;
import cn.m4399.recharge.ui.widget.FtnnHelpWebDialog;
import cn.m4399.recharge.ui.widget.FtnnPayWebDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebDialogsTest extends RechargeTestBase {
    private final List<String> reports = new ArrayList<>();
    /**
     * Stores each result as "code msg", each url bare, and each cancel as "cancelled", so every
     * assertion compares one string per report.
     */
    private final PayPageListener listener = new PayPageListener() {
        @Override
        public void onResult(int code, String msg) {
            reports.add(code + " " + msg);
        }

        @Override
        public void onUrl(String url) {
            reports.add(url);
        }

        @Override
        public void onCancelled() {
            reports.add("cancelled");
        }
    };
    private final List<String> sslChoices = new ArrayList<>();
    /**
     * Records proceed or cancel instead of acting on it, so a test can see which choice a
     * certificate prompt made.
     */
    private final SslErrorHandler sslHandler = new SslErrorHandler() {
        @Override
        public void proceed() {
            sslChoices.add("proceed");
        }

        @Override
        public void cancel() {
            sslChoices.add("cancel");
        }
    };

    private static SslError sslError() {
        // An untrusted-certificate error carrying no certificate.
        return new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://pay.example");
    }

    @Before
    public void startRecharge() {
        start();
    }

    private FtnnPayWebDialog card(boolean cardType) {
        FtnnPayWebDialog dialog = FtnnPayWebDialog.newInstance(cardType, "http://pay.example/card");
        dialog.setPayCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), "ftnn");
        idle();
        return dialog;
    }

    private GlassPayWebDialog glass() {
        GlassPayWebDialog dialog = GlassPayWebDialog.newInstance("http://pay.example/wx");
        dialog.setCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), "glass");
        idle();
        return dialog;
    }

    /**
     * Fires a page start for the tagged dialog's web view, then idles so work posted by the
     * callback runs.
     */
    private void starts(String tag, String url) {
        webClient(tag).onPageStarted(web(tag), url, null);
        idle();
    }

    private void fails(String tag, String url) {
        webClient(tag).onReceivedError(web(tag), -2, "unreachable", url);
        idle();
    }

    private boolean shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void theCardPayPageReportsByUrl() {
        card(true);
        // The dialog first loads the url it was created with.
        assertEquals("http://pay.example/card", shadowOf(web("ftnn")).getLastLoadedUrl());
        starts("ftnn", "http://pay.example/step2");
        assertTrue(reports.isEmpty());
        // The intermediate page reported nothing; a url containing pay_info_display.php reports
        // 4000 with its message and closes the dialog.
        starts("ftnn", "http://pay.example/pay_info_display.php?a=1");
        assertEquals("4000 " + string("m4399_rec_result_4000"), reports.get(0));
        assertTrue(!shown("ftnn"));

        card(false);
        // With cardType false, a notify url with ac=display is reported as the url itself.
        starts("ftnn", "http://pay.example/notify?ac=display&porder=9");
        assertEquals("http://pay.example/notify?ac=display&porder=9", reports.get(1));

        card(false);
        // A load error reports 7001 with the error's description.
        fails("ftnn", "http://pay.example/card");
        assertEquals("7001 unreachable", reports.get(2));
    }

    @Test
    public void theCardPayPageAsksOnBackAndOnACertificateError() {
        DialogFragment dialog = card(true);
        webClient("ftnn").onReceivedSslError(web("ftnn"), sslHandler, sslError());
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancel", sslChoices.get(0));

        // Back asks first; confirming reports a cancel and removes the dialog.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((BaseDialog) latestDialog()).getButton(BaseDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancelled", reports.get(0));
        assertTrue(!shown("ftnn"));
    }

    @Test
    public void theWeChatPayPageReportsByUrlAndError() {
        glass();
        starts("glass", "http://pay.example/pay_info_display.php");
        assertEquals("4000 " + string("m4399_rec_result_4000"), reports.get(0));

        glass();
        fails("glass", "weixin://wap/pay?prepay=1");
        assertEquals("weixin://wap/pay?prepay=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, reports.size());
        // Only after the activity pauses and resumes is the url reported and the dialog removed.
        controller.pause().resume();
        idle();
        assertEquals("weixin://wap/pay?prepay=1", reports.get(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("glass"));

        glass();
        // A failed http url reports 7001 with the missing-protocol message.
        fails("glass", "http://pay.example/wx");
        assertEquals("7001 " + string("m4399_rec_wx_pay_failed_miss_protocol"), reports.get(2));

        glass();
        // Unlike the card page, a certificate error here reports 7001 at once, without asking.
        webClient("glass").onReceivedSslError(web("glass"), sslHandler, sslError());
        assertEquals("7001 " + string("m4399_rec_result_7001"), reports.get(3));

        // No app takes the redirect.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        glass();
        // With activity checks on, the redirect finds no app, so the page reports 7001 with the
        // missing-protocol message and closes.
        fails("glass", "weixin://wap/pay?prepay=2");
        assertEquals("7001 " + string("m4399_rec_wx_pay_failed_miss_protocol"), reports.get(4));
        assertTrue(!shown("glass"));
    }

    @Test
    public void theHelpPageHidesItsProgressOnceLoadedOrClosed() {
        FtnnHelpWebDialog help = FtnnHelpWebDialog.newInstance();
        help.show(activity.getSupportFragmentManager(), "help");
        idle();
        starts("help", "http://help.example/a");
        starts("help", "http://help.example/b");
        // Two starts followed by one finish still leave no progress dialog showing.
        webClient("help").onPageFinished(web("help"), "http://help.example/b");
        assertTrue(!progressShowing());

        starts("help", "http://help.example/c");
        // Dismissing while a page is still loading also hides the progress.
        help.dismiss();
        idle();
        assertTrue(!progressShowing());
    }

    private static boolean progressShowing() {
        // The shown-dialogs list can hold dialogs that were shown earlier, so only isShowing
        // decides whether a progress dialog is up now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
