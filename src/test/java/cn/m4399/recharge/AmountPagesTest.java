/*
 * Checks channel 1's amount page: the preset grid, typed amounts held to the channel's limits, how
 * input is trimmed, amounts greyed below the order, and the minimum and maximum amounts a
 * controller reports.
 */
package cn.m4399.recharge;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.core.pay.factory.PayChannelFactory;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.util.common.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AmountPagesTest extends RechargeTestBase {
    /**
     * getChildAt counts only the laid-out children, so position here equals the adapter position
     * only while the grid is unscrolled.
     */
    private Button amountButton(int position) {
        GridView grid = view("rmd_gridview");
        return grid.getChildAt(position).findViewById(ResourceHelper.getId("rmd_item"));
    }

    private void type(String amount) {
        ((EditText) view("input_sum")).setText(amount);
        idle();
    }

    @Test
    public void aPresetAmountIsPaid() {
        start();
        open(1);
        GridView grid = view("rmd_gridview");
        assertEquals(5, grid.getAdapter().getCount());
        // The default order is 30, and the test expects its preset at position 1 to start
        // selected.
        assertTrue(amountButton(1).isSelected());

        amountButton(2).performClick();
        assertEquals("50", text("sum"));
        // The subject is the amount times the goods ratio set in the base: 50 × 10 = 500.
        assertEquals("商品：500钻石", text("subject"));
        click("goto_pay");
        assertTrue(lastPayUrl().contains("money=50"));
    }

    @Test
    public void aTypedAmountIsCheckedAgainstTheChannelsLimits() {
        start();
        open(1);
        Button pay = view("goto_pay");
        type("100");
        assertTrue(pay.isEnabled());
        assertEquals("100", text("sum"));

        // 5001 is above the 5000 limit, so pay is disabled, a toast names the range, and the shown
        // sum keeps the last valid 100.
        type("5001");
        assertFalse(pay.isEnabled());
        assertEquals("请输入30到5000元之间的金额", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text("sum"));

        type("");
        assertFalse(pay.isEnabled());

        type("5000");
        assertTrue(pay.isEnabled());
    }

    @Test
    public void aLeadingZeroAndAFifthDigitAreDropped() {
        start();
        open(1);
        type("050");
        assertEquals("50", ((EditText) view("input_sum")).getText().toString());
        assertEquals("50", text("sum"));

        // Input stops at five digits, and 12345 is still above 5000, so pay stays disabled.
        type("123456");
        assertEquals("12345", ((EditText) view("input_sum")).getText().toString());
        assertFalse(((Button) view("goto_pay")).isEnabled());
    }

    @Test
    public void amountsBelowAnOrderWithASubjectAreGreyed() {
        start(new Order(30, "mark-1", "月卡", ""));
        open(1);
        // With a subject order of 30, the amount at position 0 lies below it and is disabled.
        assertFalse(amountButton(0).isEnabled());
        assertTrue(amountButton(1).isEnabled());
    }

    @Test
    public void theAmountBoundsFollowTheRuleAndTheCustomAmountSetting() {
        start();
        // A range takes the order's amount up to its maximum; a list the listed amounts around it.
        PayController range = PayChannelFactory.create(activity, 1);
        assertEquals(30, range.getMinAmount());
        assertEquals(5000, range.getMaxAmount());
        PayController list = PayChannelFactory.create(activity, 80);
        assertEquals(20, list.getMinAmount());
        assertEquals(50, list.getMaxAmount());

        // Without custom amounts, a range channel is fixed at the order's amount, while a list
        // channel reports -1 for both bounds.
        settings.setCustomAmount(false);
        assertEquals(30, range.getMinAmount());
        assertEquals(30, range.getMaxAmount());
        assertEquals(-1, list.getMinAmount());
        assertEquals(-1, list.getMaxAmount());
    }
}
