/*
 * Stand-in for the TalkingData game analytics SDK, which cannot be had here: events are logged
 * under the tag "TalkingData" instead of sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TalkingDataGA {
    static final String TAG = "TalkingData";
    private static String deviceId = "";

    public static void init(Context context, String appId, String channel) {
        deviceId = getDeviceId(context);
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void onEvent(String name) {
        Log.i(TAG, "event " + name);
    }
}
