/*
 * Reads device and app facts for the SDK: the channel from a bundled properties file, the app
 * label, the IMEI and the list of non-system apps. Each method stands alone and works from the
 * caller's context.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SystemUtil {

    /**
     * The logic_channel of assets/params.properties; "" when the file or the key is missing.
     */
    public static String getLogicChannel(Context context) {
        Properties properties = SDKUtil.getProperties(context, "params.properties");
        // SDKUtil.getProperties gives null when the file can't be loaded, and that case yields ""
        // just like a missing key.
        if (properties == null) {
            return "";
        }
        return properties.getProperty("logic_channel", "");
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The IMEI; "" when the permission is missing or the device has none.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            // A missing phone-state permission throws SecurityException, which is a
            // RuntimeException, so it ends up here.
            Debug.w("getDeviceId: " + e);
            return "";
        }
    }

    /**
     * The installed apps that are not system apps.
     */
    public static List<ApplicationInfo> queryFilterAppInfo(Context context) {
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Keeps only apps without the FLAG_SYSTEM bit. Preinstalled apps keep that bit even
            // after an update, so they are left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info);
            }
        }
        return apps;
    }
}
