/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.elvilia.apkupdate;

import android.util.Log;

class LogUtil {
    private static final String TAG = "apkupdate";

    static void log(String msg) {
        Log.d(TAG, msg);
    }
}
