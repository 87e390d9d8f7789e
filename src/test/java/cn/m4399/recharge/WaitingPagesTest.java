package cn.m4399.recharge;

import android.app.AlertDialog;
import android.view.View;

import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.FtnnHelpWebDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WaitingPagesTest extends RechargeTestBase {
    /** Channel 2's controller, once its page has paid. */
    private PayController pay() {
        start();
        open(2);
        click("goto_pay");
        return ((TypeFragment) page()).payProcessor;
    }

    private Object[] lastResult() {
        // Element 1 of each entry is the result code, such as 9000 or 7003; results stays empty
        // until a result is reported.
        return results.get(results.size() - 1);
    }

    @Test
    public void theInquiryEndsWhenTheServerHasThePayment() throws Exception {
        PayController controller = pay();
        controller.showInquiry();
        idle();
        assertTrue(page() instanceof InquiryFragment);
        assertEquals("订单号：" + controller.orderId, text("m4399_id_inquiry_order"));
        assertEquals("uid-1", text("m4399_id_inquiry_uid"));
        // The countdown starts at 60 seconds and drops by one for each idled second.
        assertEquals("正在查询支付结果（60秒）", text("m4399_id_inquiry_timer"));

        idleFor(1);
        assertEquals("正在查询支付结果（59秒）", text("m4399_id_inquiry_timer"));
        // Once the server has this order marked paid, the next idled second leads to the result
        // page with code 9000.
        server.markPaid(controller.orderId);
        idleFor(1);
        await(() -> page() instanceof PayResultFragment);
        assertEquals(9000, lastResult()[1]);
    }

    @Test
    public void anUnpaidInquiryEndsAfterItsAbandonDialog() throws Exception {
        PayController controller = pay();
        controller.showInquiry();
        idle();
        // Ticks once a second: 60 of them, and then the abandon button.
        for (int i = 0; i < 61 && !text("m4399_id_inquiry_timer").equals("放弃等待"); i++) {
            // No result may be reported while counting; the cap of 61 rounds ends the loop even if
            // the abandon label never appears.
            assertTrue(results.isEmpty());
            idleFor(1);
        }
        assertTrue(view("m4399_id_inquiry_timer").isEnabled());
        click("m4399_id_inquiry_timer");
        AlertDialog dialog = (AlertDialog) latestDialog();
        // The negative button keeps waiting: the inquiry page stays and nothing is reported.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(page() instanceof InquiryFragment);
        assertTrue(results.isEmpty());

        click("m4399_id_inquiry_timer");
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(7003, lastResult()[1]);

        // The result page: icon and message, warm tip, order number, identity and help.
        assertTrue(page() instanceof PayResultFragment);
        assertEquals(OrderRepository.getPayChannel(2).detail.title, text("sdk_title"));
        assertTrue(text("pay_result").endsWith(string("m4399_rec_result_7003")));
        assertEquals("温馨提示：" + OrderRepository.getPayChannel(2).detail.warmTip, text("warm_tip"));
        assertEquals("充值凭证：" + controller.orderId, text("pay_eorder"));
        assertEquals("uid-1", text("pay_identity"));
        // The help link opens the help web dialog under the tag HelpWebDialog.
        click("sdk_help_link");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HelpWebDialog") instanceof FtnnHelpWebDialog);
    }

    @Test
    public void theSmsTimerEndsPaidOrTimedOut() throws Exception {
        PayController controller = pay();
        controller.showSmsTimer();
        idle();
        assertTrue(page() instanceof SmsTimerFragment);
        assertEquals(View.VISIBLE, view("left_time_text").getVisibility());
        // The SMS countdown starts at 29 seconds.
        assertEquals("请在29秒内完成短信支付", text("left_time_text"));
        server.markPaid(controller.orderId);
        idleFor(1);
        await(() -> page() instanceof PayResultFragment);
        assertEquals(9000, lastResult()[1]);

        controller = pay();
        controller.showSmsTimer();
        // Left unpaid, 31 idled seconds outlast the 29-second countdown and end with 9002, with
        // the result page still showing the order number.
        idleFor(31);
        assertTrue(page() instanceof PayResultFragment);
        assertEquals(9002, lastResult()[1]);
        assertEquals("充值凭证：" + controller.orderId, text("pay_eorder"));
    }

    @Test
    public void theSmsTimerWaitsWhileItsPageIsStopped() {
        pay().showSmsTimer();
        idle();
        // Here controller is the inherited lifecycle controller, not a PayController; four seconds
        // are idled, yet the text falls only from 29 to 27, so the stopped stretch is not fully
        // counted and no result arrives.
        controller.pause().stop();
        idleFor(3);
        controller.restart().resume();
        idleFor(1);
        assertEquals("请在27秒内完成短信支付", text("left_time_text"));
        assertTrue(results.isEmpty());
    }
}
