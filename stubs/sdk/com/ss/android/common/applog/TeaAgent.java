/*
 * Stand-in for the Toutiao (TT) app-log SDK, which cannot be had here: it logs the sessions it
 * would report under the tag "TeaAgent" instead of sending them.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        Log.i(TAG, "init aid " + teaConfig.aid + " app " + teaConfig.appName + " channel " + teaConfig.channel);
    }

    public static void onResume(Context context) {
        if (config != null) {
            Log.i(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (config != null) {
            Log.i(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }
}
