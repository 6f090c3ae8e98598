/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which cannot be had here. Its ads are plain views put up
 * by the stand-in classes of com.anythink.*; nothing is fetched. A load before init fails.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ATSDK {
    static final String TAG = "ATSDK";
    private static Context initApp;

    public static void initCustomMap(Map map) {
        Log.i(TAG, "initCustomMap " + map);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void init(Context context, String appId, String appKey) {
        initApp = context.getApplicationContext();
        Log.i(TAG, "init " + appId);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: stand-in SDK, no networks");
    }

    /**
     * Stand-in only: the error of a load in this process, or null when it may load.
     */
    public static AdError loadError(Context context, String placementId) {
        if (initApp == null || initApp != context.getApplicationContext()) {
            return new AdError("2001", "SDK not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("2002", "placement id is empty");
        }
        return null;
    }
}
