package com.tortatix.dfga.sdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class k {

    private static final String TAG = "DfgaSdk";

    public static void b(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String msg, String detail) {
        Log.e(TAG, msg + detail);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
