/*
 * Reads the ActionSetID and AppSecretKey entries from the params.properties asset, keeps them in
 * static fields, and initialises GDTAction only when both are non-empty. onResume logs a START_APP
 * action under the same condition, so initGdt must run first or onResume does nothing.
 */
package com.data.datasdk.util.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.data.datasdk.util.Debug;
import com.qq.gdt.action.GDTAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GDTApplication{
    private static String actionSetID;
    private static String appSecretKey;

    public static void onResume() {
        if (!TextUtils.isEmpty(actionSetID) && !TextUtils.isEmpty(appSecretKey)) {
            GDTAction.logAction("START_APP");
        }
    }


    /**
     * 广点通
     * init gdt
     */
    public static void initGdt(Context mContext) {
        // Each call reloads the properties file from assets. A missing key yields null, which the
        // isEmpty checks treat as empty.
        actionSetID = getGdtParam(mContext,"ActionSetID");
        appSecretKey = getGdtParam(mContext, "AppSecretKey");
        if (!TextUtils.isEmpty(actionSetID) && !TextUtils.isEmpty(appSecretKey)) {
            GDTAction.init(mContext, actionSetID, appSecretKey,"youChannelId");
        }
    }

    /**
     * 获取广点通的参数
     */
    public static String getGdtParam(Context mContext, String key) {
        Properties properties = getProperties(mContext, "params.properties");
        if (properties == null) return "";
        return properties.getProperty(key);
    }

    /**
     * 获取需要的参数
     */
    private static Properties getProperties(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;
        Properties props = new Properties();
        // If the asset cannot be opened or read, the exception is only logged and the empty
        // Properties is still returned, so keys come back null.
        try (InputStream in = context.getAssets().open(fileName)) {
            props.load(in);
        } catch (IOException e) {
            Debug.d(fileName + "assets 资源不存在");
        }
        return props;
    }
}
