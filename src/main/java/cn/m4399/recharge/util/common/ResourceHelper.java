package cn.m4399.recharge.util.common;

import android.content.Context;

import cn.m4399.recharge.core.AppContext;

/**
 * Looks resources up by name in the host application's package, so the SDK needs no R class of
 * its own.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getIdentifier(String name, String type) {
        Context context = AppContext.getAppContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static String getString(String name) {
        return AppContext.getAppContext().getString(getStringId(name));
    }

    public static CharSequence getText(String name) {
        return AppContext.getAppContext().getText(getStringId(name));
    }

    /**
     * The string resource used as a format, e.g. "%d" with 5 gives "5".
     */
    public static String format(String name, Object... args) {
        return String.format(getString(name), args);
    }
}
