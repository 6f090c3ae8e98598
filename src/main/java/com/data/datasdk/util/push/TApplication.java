/*
 * Registers the device for Tencent XG push using the given context.
 */
package com.data.datasdk.util.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

public class TApplication {

    /**
     * 注册信鸽推送
     */
    public static void initXGPush(Context context) {
        XGPushManager.registerPush(context);
    }
}
