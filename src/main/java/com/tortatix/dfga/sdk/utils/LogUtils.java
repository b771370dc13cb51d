/*
 * Sends SDK messages to Android's log under the single tag DfgaSdk, which the web tests filter on.
 * The two-argument e joins message and detail with no separator.
 */
package com.tortatix.dfga.sdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtils {

    private static final String TAG = "DfgaSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, String detail) {
        Log.e(TAG, msg + detail);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
