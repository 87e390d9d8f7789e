/*
 * Opens the order history through the main page's record entry and checks its list, the empty
 * state, and how refreshing and leaving change the stored order states.
 */
package cn.m4399.recharge;

import android.widget.ListView;

import cn.m4399.recharge.core.order.OrderManager;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.order.PayState;
import cn.m4399.recharge.ui.fragment.concrete.other.HistoryRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends RechargeTestBase {
    /** Opens the history through the main page's record entry, with records saved. */
    private void openHistory(String... orderIds) {
        // The entry is switched on before start so the main page offers it; the records are saved
        // after start and before the history opens and lists them.
        settings.setRecordEntry(1);
        start();
        for (String orderId : orderIds) {
            OrderManager.getInstance().save(new Order(30, "m", "", "").toRecord("2", orderId));
        }
        // The record entry is taken to be the latest popup window and is clicked through its
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        idle();
        assertTrue(page() instanceof HistoryRecordFragment);
    }


    @Test
    public void theRecordEntryListsTheSavedOrders() {
        openHistory("order-1", "order-2");
        assertEquals(2, ((ListView) view("lv_order_list")).getAdapter().getCount());
        assertTrue(view("ll_refresh_order").isEnabled());
    }

    @Test
    public void anEmptyHistorySaysSo() {
        openHistory();
        assertEquals(android.view.View.VISIBLE, view("tv_no_record").getVisibility());
        assertEquals(android.view.View.GONE, view("ll_record_container").getVisibility());
        assertTrue(!view("ll_refresh_order").isEnabled());
    }

    @Test
    public void refreshUpdatesProcessingOrdersAndLeavingCancelsTheRest() throws Exception {
        openHistory("paid-1", "open-1");
        server.markPaid("paid-1");
        click("ll_refresh_order");
        // Only paid-1 was marked paid on the server, so one order is refreshed and open-1 stays
        // processing.
        await(() -> "已刷新1个订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PayState.PAID, storedState("paid-1"));
        assertEquals(PayState.PROCESSING, storedState("open-1"));

        click("ll_refresh_order");
        await(() -> "没有需要刷新的订单".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the history keeps paid-1 paid and turns open-1, still processing, to cancelled.
        activity.onBackPressed();
        idle();
        assertEquals(PayState.PAID, storedState("paid-1"));
        assertEquals(PayState.CANCELLED, storedState("open-1"));
    }
}
