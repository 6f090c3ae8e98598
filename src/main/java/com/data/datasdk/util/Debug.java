package com.data.datasdk.util;

import android.util.Log;

/**
 * The SDK's log: every line goes under one tag, and only while isDebug is true.
 */
public class Debug {
    private static final String TAG = "DGGameSdk";
    /**
     * Off by default; public so the app can turn logging on.
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) {
            // valueOf writes "null" for a null message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }
}
