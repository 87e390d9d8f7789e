/*
 * Drives channel 2's pay page, a web dialog fragment, against the test pay server. A signed order
 * is paid, and failures come from the page, a load error, an info page or an unreachable server.
 * The back key asks before it cancels. Results are read from the game's listener and from the
 * order history.
 */
package cn.m4399.recharge;

import android.net.Uri;
import android.view.KeyEvent;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.core.PayConfig;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.order.PayState;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayFlowTest extends RechargeTestBase {
    private static final String TAG = "PayWebDialog";

    /** Pays channel 2's page and gives the pay page's order id. */
    private String payOnPage() throws InterruptedException {
        open(2);
        click("goto_pay");
        // The pay dialog is added only after the server accepts the order, so the test waits for
        // its tag before it reads the porder parameter of its URL.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(TAG) != null);
        return Uri.parse(lastPayUrl()).getQueryParameter("porder");
    }

    /** The pay page reaches url, as the pay server's page leads it. */
    private void pageStarts(String url) {
        // Calls the WebView client's onPageStarted directly, as a navigation to url would.
        webClient(TAG).onPageStarted(web(TAG), url, null);
        idle();
    }

    private String display(String porder) {
        // The notify URL that asks the server to display porder's result.
        return settings.getServer() + "/pay/sdk_pay_notify.php?ac=display&porder=" + porder;
    }

    private Object[] lastResult() {
        return results.get(results.size() - 1);
    }


    @Test
    public void aSignedOrderIsPaidOnThePayPage() throws Exception {
        start(new Order(30, "mark-1", "", "extra-1"));
        String porder = payOnPage();
        String url = lastPayUrl();
        assertTrue(url.startsWith(settings.getServer() + "/pay/sdk_pay.php?"));
        assertEquals("30", Uri.parse(url).getQueryParameter("money"));
        assertEquals("wechat", Uri.parse(url).getQueryParameter("label"));
        assertEquals(PayState.PROCESSING, storedState(porder));

        // Marking the order paid on the server before the display URL starts lets the page fetch a
        // paid result.
        server.markPaid(porder);
        pageStarts(display(porder));
        await(() -> page() instanceof PayResultFragment);
        // The listener gets success true, code 9000, the result string and the order, and channel
        // 2 is saved as the preset type.
        assertEquals(9000, lastResult()[1]);
        assertEquals(true, lastResult()[0]);
        assertEquals(string("m4399_rec_result_5003"), lastResult()[2]);
        assertEquals(porder, ((RechargeOrder) lastResult()[3]).orderId);
        assertEquals(PayState.PAID, storedState(porder));
        assertEquals(2, PayConfig.getPresetType());
    }

    @Test
    public void aSignMadeWithAnotherKeyIsRefused() throws Exception {
        // The game signs with a key other than the server's KEY, so the order is refused with a
        // toast and no pay dialog opens.
        settings.setGameKey("other-key");
        start(new Order(30, "mark-1", "", "extra-1"));
        open(2);
        click("goto_pay");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(string("m4399_rec_result_order_error") + "（sign error）", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void thePayPageAndTheServerCanFailTheOrder() throws Exception {
        start();
        String porder = payOnPage();
        // A msg parameter on the display URL fails the order with code 7001 and that message.
        pageStarts(display(porder) + "&msg=card%20used");
        await(() -> page() instanceof PayResultFragment);
        assertEquals(7001, lastResult()[1]);
        assertEquals("card used", lastResult()[2]);
        assertEquals(PayState.FAILED, storedState(porder));

        porder = payOnPage();
        // A load error fails the order with the wap load error message.
        webClient(TAG).onReceivedError(web(TAG), -2, "lost", "http://pay.example/");
        idle();
        assertEquals(string("m4399_rec_result_error_load_wap"), lastResult()[2]);
        assertEquals(PayState.FAILED, storedState(porder));

        payOnPage();
        // The info display page gives code 4000 at once, with no wait.
        pageStarts("http://pay.example/pay_info_display.php");
        assertEquals(4000, lastResult()[1]);

        // The order's display can't be had: the server is gone.
        porder = payOnPage();
        // With the server stopped, the display cannot be fetched, and the fourth result carries
        // the 7001 string.
        server.stop();
        pageStarts(display(porder));
        await(() -> results.size() == 4);
        assertEquals(string("m4399_rec_result_7001"), lastResult()[2]);
        // Restarted so that the After method stops a running server.
        server.start();
    }

    @Test
    public void backOnThePayPageAsksFirstAndCancels() throws Exception {
        start();
        String porder = payOnPage();
        android.app.Dialog pay = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG)).getDialog();
        // The first back press only raises the prompt; the listener has heard nothing yet.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        BaseDialog prompt = (BaseDialog) latestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(results.isEmpty());

        prompt.getButton(BaseDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // A lone key-up raises the prompt again, and confirming reports code 6001, finishes the
        // activity and stores the order as failed.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((BaseDialog) latestDialog()).getButton(BaseDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(6001, lastResult()[1]);
        assertTrue(activity.isFinishing());
        assertEquals(PayState.FAILED, storedState(porder));
    }
}
