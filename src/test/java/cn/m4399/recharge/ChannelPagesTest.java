/*
 * Walks each channel kind from its page to the pay page. SMS and bank pages pass through a confirm
 * page, card pages take a serial and a password, and the pay URL's query carries the chosen
 * amount, bank, card and label. Some cases edit config entries in place and put them back in
 * finally blocks.
 */
package cn.m4399.recharge;

import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.core.PayConfig;
import cn.m4399.recharge.data.ConfigManager;
import cn.m4399.recharge.ui.fragment.concrete.confirm.MultiCardCfmFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.SmsCfmFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.WyCfmFragment;
import cn.m4399.recharge.util.common.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelPagesTest extends RechargeTestBase {
    /** The button at position of the page's grid gridId, as the grid shows it. */
    private Button item(String gridId, int position) {
        GridView grid = view(gridId);
        return grid.getChildAt(position).findViewById(ResourceHelper.getId("rmd_item"));
    }

    /**
     * Unlike the base's click, setting text does not idle the looper; the click that follows does.
     */
    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static String title(int id) {
        // The channel's title from its detail, compared against the page's title bar.
        return OrderRepository.getPayChannel(id).detail.title;
    }

    private String payParam(String name) {
        // Reads one query parameter of the URL the pay page last loaded; it is null when absent.
        return Uri.parse(lastPayUrl()).getQueryParameter(name);
    }

    @Test
    public void theSmsPagesLeadToTheSmsConfirmPageWhichPays() {
        start();
        open(79);
        assertEquals("下一步", text("goto_pay"));
        click("goto_pay");
        assertTrue(page() instanceof SmsCfmFragment);
        // The confirm page shows the default order of 30 and 30 × 10 = 300 diamonds.
        assertEquals("价格：30元", text("sms_good_fee"));
        assertEquals("商品：300钻石", text("sms_good_name"));
        click("goto_pay");
        assertEquals("sms", payParam("label"));
        assertEquals("30", payParam("money"));

        // 30 is not in 80's list, so its page starts from the first listed amount.
        open(80);
        assertEquals("10", text("sum"));
        // Position 2 of channel 80's list is 50, which the confirm page and then the pay URL
        // carry.
        item("rmd_gridview", 2).performClick();
        click("goto_pay");
        assertEquals("价格：50元", text("sms_good_fee"));
        click("goto_pay");
        assertEquals("50", payParam("money"));
    }

    @Test
    public void anAmountIsPickedAfterTheGridScrolled() throws Exception {
        start();
        JSONObject sms = ConfigManager.getInstance().getConfig().getJSONObject("80");
        String amounts = sms.getString("amount_list");
        // Twelve amounts are more than the grid lays out at once, so reaching the last one takes a
        // scroll.
        sms.put("amount_list", "10,20,30,40,50,60,70,80,90,100,110,120");
        try {
            // The order is prepared again with the amount 30 after the list changes and before the
            // page opens.
            OrderRepository.prepare("30");
            open(80);
            GridView grid = view("rmd_gridview");
            grid.setSelection(11);
            idle();
            // Subtracting the first visible position turns adapter position 11 into the child
            // index that getChildAt expects.
            item("rmd_gridview", 11 - grid.getFirstVisiblePosition()).performClick();
            assertEquals("120", text("sum"));
            grid.setSelection(0);
            idle();
            item("rmd_gridview", 1).performClick();
            assertEquals("20", text("sum"));
            assertTrue(item("rmd_gridview", 1).isSelected());
        } finally {
            // The config is shared through ConfigManager's instance, so the old list is put back
            // even when an assertion fails.
            sms.put("amount_list", amounts);
        }
    }

    @Test
    public void theBankPagesLeadToTheBankConfirmPageWithTheConfigsBanks() throws Exception {
        start();
        open(710);
        click("goto_pay");
        assertTrue(page() instanceof WyCfmFragment);
        GridView banks = view("rmd_gridview");
        assertEquals(3, banks.getAdapter().getCount());
        assertEquals("工商银行", item("rmd_gridview", 0).getText().toString());
        assertEquals("建设银行", item("rmd_gridview", 1).getText().toString());
        // Position 1 is 建设银行, whose code CCB the pay URL then carries.
        item("rmd_gridview", 1).performClick();
        // The grid lays its items out again; the chosen bank stays.
        ((BaseAdapter) banks.getAdapter()).notifyDataSetChanged();
        idle();
        assertTrue(item("rmd_gridview", 1).isSelected());
        click("goto_pay");
        assertEquals("CCB", payParam("bank"));
        assertEquals("bank", payParam("label"));

        // Channel 711 starts with the first bank chosen, so it pays with ICBC.
        open(711);
        click("goto_pay");
        assertTrue(page() instanceof WyCfmFragment);
        click("goto_pay");
        assertEquals("ICBC", payParam("bank"));

        // A config without banks: the page shows none and pays without one.
        JSONObject bank = ConfigManager.getInstance().getConfig().getJSONObject("710");
        // Removing the bank list from entry 710 also empties channel 711's bank grid, so both
        // pages read that entry.
        Object codes = bank.remove("bank");
        try {
            open(711);
            click("goto_pay");
            assertEquals(0, ((GridView) view("rmd_gridview")).getAdapter().getCount());
            click("goto_pay");
            assertNull(payParam("bank"));
        } finally {
            bank.put("bank", codes);
        }
    }

    @Test
    public void theMultiCardPagePaysWithACardOrder() {
        start();
        open(68);
        GridView cards = view("card_type_gridview");
        // 70 is hidden by the config.
        assertEquals(2, cards.getAdapter().getCount());
        // The page opens on card type 68, and choosing the second card type switches the
        // activity's type to 69.
        assertEquals(68, activity.getTypeId());
        assertEquals("10", text("sum"));

        item("card_type_gridview", 1).performClick();
        idle();
        assertEquals(69, activity.getTypeId());
        // After the switch, position 1 of 69's amounts is 20, the money the pay URL carries.
        item("rmd_gridview", 1).performClick();
        click("goto_pay");
        assertTrue(page() instanceof MultiCardCfmFragment);
        assertTrue(text("card_inidicator").startsWith("请输入"));
        type("serial", "s-1");
        type("passwd", "p-1");
        click("goto_pay");
        assertEquals("s-1", payParam("serial"));
        assertEquals("p-1", payParam("passwd"));
        assertEquals("20", payParam("money"));
    }

    @Test
    public void theMultiCardPageStartsFromThePresetCardItMay() {
        start();
        // A saved preset type inside 68's card group opens the page on that type, while the hidden
        // type 70 falls back to 68.
        PayConfig.savePresetType(69);
        open(68);
        assertEquals(title(69), text("sdk_title"));
        assertTrue(item("card_type_gridview", 1).isSelected());

        activity.onBackPressed();
        PayConfig.savePresetType(70);
        open(68);
        assertEquals(title(68), text("sdk_title"));
    }

    @Test
    public void theSingleCardPagesPayWithACardOrderThatHasItsSerialAndPassword() {
        start();
        open(71);
        type("serial", "s-2");
        click("goto_pay");
        // With a blank password, the page only shows a toast and opens no pay dialog.
        assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PayWebDialog"));
        type("passwd", "p-2");
        click("goto_pay");
        assertEquals("s-2", payParam("serial"));
        assertEquals("30", payParam("money"));

        open(72);
        // Channel 72's amount at position 3 is 100.
        item("rmd_gridview", 3).performClick();
        type("serial", "s-3");
        type("passwd", "p-3");
        click("goto_pay");
        assertEquals("s-3", payParam("serial"));
        assertEquals("100", payParam("money"));
    }
}
