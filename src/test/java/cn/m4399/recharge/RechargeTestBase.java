/*
 * Each test gets a fresh pay server and settings. start() plays the game's part and launches the
 * activity the game asked for, and the helpers then find the current page, its views and the pay
 * dialog's WebView by resource name. Main looper work runs only when idle() is called, while
 * server answers come back asynchronously, which await() polls for.
 */
package cn.m4399.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.m4399.recharge.core.order.OrderManager;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.standin.PayServer;
import cn.m4399.recharge.ui.activity.RechargeActivity;
import cn.m4399.recharge.util.common.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the pay server stand-in, lets a game recharge an order and drives the recharge pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RechargeTestBase {
    /**
     * The server and the settings sign with the same key, so a test that changes the settings' key
     * makes the signs differ.
     */
    protected static final String KEY = "test-key";
    protected PayServer server;
    protected RechargeSettings settings;
    protected ActivityController<RechargeActivity> controller;
    protected RechargeActivity activity;
    /** What the game's listener heard: success, code, message, order. */
    protected final List<Object[]> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new PayServer(KEY);
        // server.start() gives the base URL the SDK is pointed at.
        settings = new RechargeSettings().setGameKey(KEY).setServer(server.start())
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .setIdentity("uid-1").setRoleText("role-1").setGoods("钻石", 10)
                .setCustomAmount(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The game's part: init, an order of 30 yuan, recharge; then Android starts the activity. */
    protected RechargeActivity start(Order order) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeSdk.init(game, settings);
        RechargeSdk.recharge(game, order, (ok, code, msg, o) -> results.add(new Object[]{ok, code, msg, o}));
        // The recharge call only asks the game activity to start RechargeActivity; its intent is
        // taken from the shadow and the activity is built from it.
        controller = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        activity = controller.get();
        // Idling runs the fragment work the activity posted, so the first page is in place when
        // start returns.
        idle();
        return activity;
    }

    protected RechargeActivity start() {
        return start(new Order(30, "mark-1", "", ""));
    }

    /** Opens channel id's page as the main page does. */
    protected Fragment open(int id) {
        // Idling after selectPay lets the page it opens take its place in the container before
        // page() reads it.
        activity.selectPay(id);
        idle();
        return page();
    }

    /** The state of the order kept in the history. */
    protected int storedState(String orderId) {
        // A record missing from the history fails the test with its order id.
        for (OrderRecord record : OrderManager.getInstance().getAllOrders()) {
            if (record.orderId.equals(orderId)) {
                return record.getState();
            }
        }
        throw new AssertionError(orderId);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(int seconds) {
        // Advances the looper's clock by the given seconds and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for what the pay server's answers bring about. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about 5 seconds, before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(ResourceHelper.getId("m4399_rec_container"));
    }

    protected <T extends View> T view(String id) {
        // Searches only the current page's view, so views of dialogs are not found here.
        return page().getView().findViewById(ResourceHelper.getId(id));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(String id) {
        view(id).performClick();
        idle();
    }

    protected static String string(String name) {
        return ResourceHelper.getString(name);
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The web view of the dialog fragment shown under tag. */
    protected WebView web(String tag) {
        // The fragment under tag is cast to a DialogFragment, and its view must hold pay_webview.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getView().findViewById(ResourceHelper.getId("pay_webview"));
    }

    /** The url the pay page was opened on. */
    protected String lastPayUrl() {
        // The URL that the WebView's shadow recorded as last loaded.
        return shadowOf(web("PayWebDialog")).getLastLoadedUrl();
    }

    protected WebViewClient webClient(String tag) {
        return shadowOf(web(tag)).getWebViewClient();
    }
}
