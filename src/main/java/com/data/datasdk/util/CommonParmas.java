/*
 * Builds a new map of the fields every SDK request carries: the app ids, device id, package name,
 * version code and a timestamp. Callers add their own fields to the map it returns.
 */
package com.data.datasdk.util;

import android.content.Context;

import com.data.datasdk.modle.DGAppInfo;

import java.util.HashMap;

/**
 * The fields every signed request starts with.
 */
public class CommonParmas {

    public static HashMap<String, String> getCommonDeviceInfo(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null aid or site is sent as "", so the key is still present and gets signed.
        params.put("aid", DGAppInfo.aid == null ? "" : DGAppInfo.aid);
        params.put("site", DGAppInfo.site == null ? "" : DGAppInfo.site);
        params.put("device_id", SystemUtil.getDeviceId(context));
        params.put("package_name", context.getPackageName());
        params.put("version_code", SDKUtil.getVersionCode(context));
        // Unix seconds: for example, 12345678 ms becomes "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
