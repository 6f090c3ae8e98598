/*
 * Static helpers: asset properties, a random key, toasts, dp-to-px conversion, the app's version
 * code, and the request signature that DGServerHelper.post uses.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.data.datasdk.modle.DGAppInfo;
import com.elvilia.toponlib.JuHeAdSdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class SDKUtil {

    /**
     * The properties of an asset file; null when the asset is missing.
     */
    public static Properties getProperties(Context context, String fileName) {
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open(fileName);
            props.load(in);
            in.close();
        } catch (IOException e) {
            Debug.d(fileName + " assets 资源不存在");
            return null;
        }
        return props;
    }

    /**
     * A new key on every call: the device id and the time, hashed.
     */
    public static String getUnique_key(Context context) {
        // The nano time and a random number make the key differ from call to call, so a key has to
        // be stored if it is to be sent again.
        return JuHeAdSdk.md5(SystemUtil.getDeviceId(context) + System.nanoTime() + Math.random());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package info cannot be found, so the version_code field is still
            // sent.
            return "";
        }
    }

    /**
     * md5 of "k1=v1&k2=v2&..." over every parameter but "sign", sorted by key, followed by the type
     * and the app key.
     */
    public static String createWZSign(HashMap<String, String> params, String type) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy orders the keys by String order, so the signature does not depend on
        // HashMap iteration order.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            // Example: {b=2, a=1, sign=x} with type "SDK" and key "K" hashes "a=1&b=2&SDKK". A
            // null value is appended as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The type comes right after the last "&", followed by the app key; an unset key adds
        // nothing.
        sb.append(type).append(TextUtils.isEmpty(DGAppInfo.key) ? "" : DGAppInfo.key);
        return JuHeAdSdk.md5(sb.toString());
    }
}
