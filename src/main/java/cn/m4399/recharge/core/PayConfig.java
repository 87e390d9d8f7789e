package cn.m4399.recharge.core;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.recharge.data.ConfigManager;

/**
 * Pay state kept across pages and runs: whether a payment is in progress, and the channel last
 * paid with, which is the preset type. Mode and restriction come from the
 * config.
 */
public final class PayConfig {
    private static final String PREFS = "m4399_rec_pay_config";
    private static final String PRESET_TYPE = "preset_type";
    private static boolean paying;

    private PayConfig() {
    }

    public static void setPaying(boolean isPaying) {
        paying = isPaying;
    }

    public static void clearState() {
        paying = false;
    }

    public static void onMainShown() {
        paying = false;
    }

    public static void savePresetType(int id) {
        prefs().edit().putInt(PRESET_TYPE, id).apply();
    }

    public static int getPresetType() {
        return prefs().getInt(PRESET_TYPE, 0);
    }

    /**
     * 0 always starts from the first available card; any other mode starts from the preset type.
     */
    public static int getTypeMode() {
        return ConfigManager.getInstance().getConfig().optInt("type_mode");
    }

    public static boolean isRestricted() {
        return ConfigManager.getInstance().getConfig().optBoolean("restricted");
    }

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
