/*
 * Checks the main page: the order's sum, subject and identity, which payments are offered for an
 * amount, and where clicking a payment leads.
 */
package cn.m4399.recharge;

import android.widget.GridView;

import cn.m4399.recharge.model.PaymentItem;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.fragment.concrete.NormalSupFragment;
import cn.m4399.recharge.ui.fragment.concrete.NormalUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.MainFragment;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainPageTest extends RechargeTestBase {
    private void clickPayment(String name) {
        GridView grid = view("payment_gridview");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((PaymentItem) grid.getAdapter().getItem(i)).name.equals(name)) {
                // Clicks by adapter position, with no view and the position as the id; a name that
                // is absent from the grid fails with that name.
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void rechargeShowsTheOrderOnTheMainPage() {
        start();
        assertTrue(page() instanceof MainFragment);
        assertEquals("30", text("sum"));
        assertEquals("元", text("unit"));
        // 300 is the 30 yuan order times the goods ratio of 10 set in the base.
        assertEquals("商品：300钻石", text("subject"));
        // role_info shows the identity set in the base, not the role text.
        assertEquals("uid-1", text("role_info"));
        GridView grid = view("payment_gridview");
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("支付宝", ((PaymentItem) grid.getAdapter().getItem(0)).name);
    }

    @Test
    public void channelsTheAmountExceedsAreLeftOut() {
        // A 600 yuan order leaves 5 of the 10 payments that are offered at 30.
        start(new Order(600, "mark-1", "", ""));
        GridView grid = view("payment_gridview");
        // 71 (up to 500) and the card and SMS lists (up to 100) can't pay 600; the
        // instruction stays.
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void aPaymentOpensItsFirstPayableChannel() {
        start();
        clickPayment("微信支付");
        assertTrue(page() instanceof NormalUnsupFragment);
        // 微信支付 opens channel 2 in NormalUnsupFragment, while 支付宝 opens channel 1 in
        // NormalSupFragment.
        assertEquals(2, activity.getTypeId());

        activity.onBackPressed();
        idle();
        // 支付宝 lists the instruction-only channel 3 first, which is passed over.
        clickPayment("支付宝");
        assertTrue(page() instanceof NormalSupFragment);
        assertEquals(1, activity.getTypeId());
    }

    @Test
    public void anInstructionPaymentShowsItsInstruction() {
        start();
        // An instruction payment opens no page: the main page stays and an FtnnInstructDialog
        // shows.
        clickPayment("充值说明");
        assertTrue(page() instanceof MainFragment);
        assertTrue(latestDialog() instanceof FtnnInstructDialog);
        assertTrue(latestDialog().isShowing());
    }
}
