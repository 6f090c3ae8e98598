/*
 * Stand-in for the GDT (Tencent ads) user-action SDK, which cannot be had here: it logs what it
 * is given under the tag "GDTAction" instead of sending it.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String actionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        actionSetId = userActionSetId;
        Log.i(TAG, "init " + userActionSetId + " channel " + channel);
    }

    public static void logAction(String action) {
        if (actionSetId == null) {
            Log.w(TAG, "logAction before init: " + action);
            return;
        }
        Log.i(TAG, action);
    }
}
