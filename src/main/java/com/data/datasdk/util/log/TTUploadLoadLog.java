/*
 * Wraps TeaAgent: initTt configures it with the app name, a fixed "toutiao" channel and the
 * numeric aid, while onResume and onPause forward activity lifecycle events to it.
 */
package com.data.datasdk.util.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SystemUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class TTUploadLoadLog {

    public static void onResume(Activity mContext){
        TeaAgent.onResume(mContext);
    }

    public static void onPause(Activity mContext){
        TeaAgent.onPause(mContext);
    }


    /**
     * 初始化头条
     */
    public static void initTt(String aid, Context mContext) {
        // A null or empty aid skips initialisation entirely.
        if (TextUtils.isEmpty(aid)){
            Debug.d("没有头条的appid");
            return;
        }

        // aid must be a decimal integer string: "1234" becomes 1234, but a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        TeaAgent.init(TeaConfigBuilder.create(mContext)
                .setAppName(SystemUtil.getAppName(mContext))
                .setChannel("toutiao")
                .setAid(Integer.valueOf(aid))
                .createTeaConfig());
        Debug.d("初始化头条完毕"+"getAppName"+SystemUtil.getAppName(mContext));
        Debug.d("setAid"+  Integer.valueOf(aid));
        // A missing device id only logs a warning, because TeaAgent is already initialised by this
        // point.
        if (TextUtils.isEmpty(SystemUtil.getDeviceId(mContext))){
            Debug.w("无法获取imei信息");
        }
        Debug.d("getDeviceId"+SystemUtil.getDeviceId(mContext));
    }

}
