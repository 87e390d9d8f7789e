package cn.m4399.recharge;

import android.content.pm.ActivityInfo;

/**
 * What the game tells the SDK once, at init. Setters return this so they can be chained.
 */
public class RechargeSettings {
    private String gameKey;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private boolean customAmount;
    private int recordEntry;
    private String server = "https://m.payment.example";
    private String identity;
    private String roleText;
    private String goodsName = "";
    private int goodsRate = 1;

    public String getGameKey() {
        return gameKey;
    }

    public RechargeSettings setGameKey(String gameKey) {
        this.gameKey = gameKey;
        return this;
    }

    /**
     * One of ActivityInfo's SCREEN_ORIENTATION constants.
     */
    public int getOrientation() {
        return orientation;
    }

    public RechargeSettings setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public boolean isCustomAmount() {
        return customAmount;
    }

    public RechargeSettings setCustomAmount(boolean customAmount) {
        this.customAmount = customAmount;
        return this;
    }

    /**
     * Above 0 shows the entry to the order history on the main page.
     */
    public int getRecordEntry() {
        return recordEntry;
    }

    public RechargeSettings setRecordEntry(int recordEntry) {
        this.recordEntry = recordEntry;
        return this;
    }

    /**
     * Base url of the pay server, with no trailing slash.
     */
    public String getServer() {
        return server;
    }

    public RechargeSettings setServer(String server) {
        this.server = server;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public RechargeSettings setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public String getRoleText() {
        return roleText;
    }

    public RechargeSettings setRoleText(String roleText) {
        this.roleText = roleText;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * The goods one yuan buys, e.g. 10 with goods name 钻石 makes 30 yuan "300钻石".
     */
    public int getGoodsRate() {
        return goodsRate;
    }

    public RechargeSettings setGoods(String goodsName, int goodsRate) {
        this.goodsName = goodsName;
        this.goodsRate = goodsRate;
        return this;
    }
}
