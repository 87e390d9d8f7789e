/*
 * Sends debug and info messages to Android's log, all under the one tag m4399_rec.
 */
package cn.m4399.recharge.util.common;

import android.util.Log;

public final class Logger {
    private static final String TAG = "m4399_rec";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
