/*
 * Stand-in for the XG (Tencent) push SDK, which cannot be had here: registration is logged under
 * the tag "XGPush" and no message ever arrives.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context) {
        Log.i("XGPush", "registerPush " + context.getPackageName());
    }
}
