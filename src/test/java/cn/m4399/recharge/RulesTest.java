/*
 * Checks the recharge rules: how AmountLimit reads a range or a list of amounts, which orders
 * OrderChecker passes under two rule numbers and which toast a failure leaves, and how the page is
 * sized for each orientation.
 */
package cn.m4399.recharge;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.m4399.recharge.control.check.order.OrderChecker;
import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends RechargeTestBase {
    @Test
    public void aRangeTakesAnyAmountBetweenItsBounds() {
        // A "min-max" text counts as fixed, with both bounds valid: 10 and 5000 pass, while 9 and
        // 5001 fail.
        AmountLimit range = new AmountLimit("10-5000");
        assertTrue(range.isFixed());
        assertEquals(10, range.getMin());
        assertEquals(5000, range.getMax());
        assertTrue(range.isValid(10) && range.isValid(5000));
        assertFalse(range.isValid(9) || range.isValid(5001));
    }

    @Test
    public void aListTakesItsAmountsAndRoundsToThem() {
        // The list is given out of order, yet min and max still come out as 10 and 50.
        AmountLimit list = new AmountLimit("50,10,20");
        assertFalse(list.isFixed());
        assertEquals(10, list.getMin());
        assertEquals(50, list.getMax());
        assertTrue(list.isValid(20));
        assertFalse(list.isValid(25));
        // 25 rounds to its listed neighbours, 50 up and 20 down; an amount already listed stays as
        // it is, and outside the list 60 and 5 clamp to 50 and 10.
        assertEquals(50, list.roundUp(25));
        assertEquals(20, list.roundDown(25));
        assertEquals(20, list.roundUp(20));
        assertEquals(50, list.roundUp(60));
        assertEquals(10, list.roundDown(5));
    }

    @Test
    public void theCheckerWantsAnAmountOfTheRuleAndACardsSerialAndPassword() {
        start();
        OrderChecker checker = new OrderChecker();
        assertTrue(checker.check(activity, new Order(20, "m", "", ""), 80));
        // Under rule 80, 20 passes and 30 fails with the amount error toast.
        assertFalse(checker.check(activity, new Order(30, "m", "", ""), 80));
        assertEquals(string("m4399_rec_check_amount_error"), ShadowToast.getTextOfLatestToast());

        Order order = new Order(20, "m", "", "");
        assertTrue(checker.check(activity, new CardOrder(order, "s", "p"), 72));
        // Under rule 72, an empty serial or an empty password fails with the card error toast.
        assertFalse(checker.check(activity, new CardOrder(order, "s", ""), 72));
        assertFalse(checker.check(activity, new CardOrder(order, "", "p"), 72));
        assertEquals(string("m4399_rec_check_card_error"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the orientation before start, then checks the size of the page root inside the
     * fragment's view and the orientation the activity requested.
     */
    private void assertPageSize(int orientation, int width, int height) {
        settings.setOrientation(orientation);
        start();
        // The fragment's view wraps the page's root.
        ViewGroup.LayoutParams lp = ((ViewGroup) page().getView()).getChildAt(0).getLayoutParams();
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
        assertEquals(orientation, activity.getRequestedOrientation());
    }

    @Test
    public void thePageIsSizedForTheOrientation() {
        // Landscape gives 600 by 360; both portrait kinds give 360 by 600.
        assertPageSize(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 600, 360);
        assertPageSize(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 360, 600);
        assertPageSize(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, 360, 600);
    }
}
