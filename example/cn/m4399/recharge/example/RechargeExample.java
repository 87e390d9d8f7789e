/*
 * Runs one recharge end to end under Robolectric, against a local PayServer whose url becomes the
 * settings' server base. The SDK is initialised before recharge, because recharge's pages and
 * requests read RechargeSdk.getSettings. The RechargeActivity is then built from the intent the
 * game activity was asked to start, the main looper is drained, and the main page's sum, subject,
 * role text and payment grid entries are printed.
 */
package cn.m4399.recharge.example;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.PaymentItem;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.standin.PayServer;
import cn.m4399.recharge.ui.activity.RechargeActivity;
import cn.m4399.recharge.util.common.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part of a recharge, run under Robolectric against the pay server stand-in: init,
 * the order, recharge; then what the main page shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeExample {
    @Test
    public void recharge() throws Exception {
        // The same key is handed to the settings below as the game key.
        PayServer server = new PayServer("example-key");
        String url = server.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // With 10 goods a yuan named 钻石, GoodsFormatter turns an amount of "30" into "300钻石".
        RechargeSdk.init(game, new RechargeSettings()
                .setGameKey("example-key")
                .setServer(url)
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .setIdentity("player-1001")
                .setRoleText("艾琳 Lv.30")
                .setGoods("钻石", 10)
                .setRecordEntry(1));
        Order order = new Order(30, "mark-001", "", "");
        // The listener only prints; RechargeNotifier calls it when a pay result is reported.
        RechargeSdk.recharge(game, order, (success, code, message, result) ->
                System.out.println("result: " + code + " " + message));

        // Android starts the activity the SDK asked for.
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Idling runs work posted to the main looper during setup, so the views read below hold
        // their filled-in text.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("sum:     " + text(page, "sum") + text(page, "unit"));
        System.out.println("subject: " + text(page, "subject"));
        System.out.println("role:    " + text(page, "role_info"));
        GridView grid = page.findViewById(ResourceHelper.getId("payment_gridview"));
        // Each adapter item is cast to PaymentItem, so the grid's adapter must hold PaymentItem
        // objects.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("payment: " + ((PaymentItem) grid.getAdapter().getItem(i)).name);
        }
        server.stop();
    }

    /**
     * Finds a view by its resource name and reads its text; a name with no TextView behind it
     * fails with an exception.
     */
    private static String text(Activity page, String id) {
        return ((TextView) page.findViewById(ResourceHelper.getId(id))).getText().toString();
    }
}
