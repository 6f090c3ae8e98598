/*
 * At process start, launches DownLoadService, initializes push through TApplication and registers
 * through WxLoginAppcalition. It then tracks foreground and background by counting started
 * activities. When that count falls to zero it ends an online-time session, and when an activity
 * starts while the app is marked as in background it starts a new one. Both steps need aid, key
 * and site to be non-empty and DGAppInfo.isLogining to be true. The session key is saved in shared
 * preferences under TimeStatistics, so the end call reports the same key the start call used.
 */
package com.data.datasdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.UserInfo;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.SharedPreferencesUtil;
import com.data.datasdk.util.download.DownLoadService;
import com.data.datasdk.util.push.TApplication;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;

public class MiniDataApplication extends Application {

    private Context mContext;

    /*是否处于后台*/
    private boolean isRunInBackground;

    /**
     * Activities started but not yet stopped; only a drop to 0 means the app went to background.
     */
    private int appCount;

    public static UserInfo userInfo = null;

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Intent mIntent = new Intent(mContext, DownLoadService.class);
        startService(mIntent);

        //初始化信鸽推送
        TApplication.initXGPush(mContext);

        // 将appId注册到微信
        WxLoginAppcalition.registerToWX(mContext);

        initBackgroundCallBack();
    }

    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // On a cold start isRunInBackground is still false, so the first start does not
                // call back2App, and no session begins until the app has been in background once.
                appCount++;
                if (isRunInBackground) {
                    // 应用回到前台
                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: during a switch, B starts before A stops, so the count goes 1, 2, 1 and
                // there is no background event; only the last stop reaching 0 calls leaveApp.
                appCount--;
                if (appCount == 0) {
                    // 应用进入后台
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 应用回到前台时开始在线时长统计
     */
    private void back2App(Activity activity) {
        // The flag is cleared before the checks, so the return to foreground is recorded even when
        // no session starts.
        isRunInBackground = false;
        Debug.d("应用回到前台");
        if (TextUtils.isEmpty(DGAppInfo.aid) || TextUtils.isEmpty(DGAppInfo.key)
                || TextUtils.isEmpty(DGAppInfo.site)) {
            return;
        }

        if (!DGAppInfo.isLogining) {
            return;
        }

        // The key is saved before onlineStart because leaveApp reads it back from preferences
        // rather than computing it again.
        String unique_key = SDKUtil.getUnique_key(activity);
        if (TextUtils.isEmpty(unique_key)) {
            return;
        }

        SharedPreferencesUtil.putStringSP("TimeStatistics", unique_key);
        DGServerHelper.onlineStart(activity, unique_key);
    }

    /**
     * 应用进入后台时结束在线时长统计
     */
    private void leaveApp(Activity activity) {
        // The flag is set before the checks, so the next start is treated as a return to
        // foreground even if no session is ended here.
        isRunInBackground = true;
        Debug.d("应用进入后台");

        if (TextUtils.isEmpty(DGAppInfo.aid) || TextUtils.isEmpty(DGAppInfo.key)
                || TextUtils.isEmpty(DGAppInfo.site)) {
            return;
        }

        if (!DGAppInfo.isLogining) {
            return;
        }

        // An empty value means back2App started no session, so nothing is ended.
        String unique_key = SharedPreferencesUtil.getStringSP("TimeStatistics");
        if (TextUtils.isEmpty(unique_key)) {
            return;
        }

        DGServerHelper.onlineEnd(activity, unique_key);

        // Cleared after onlineEnd, so a later background event without a new start sends no second
        // end for this key.
        SharedPreferencesUtil.putStringSP("TimeStatistics", "");
    }

}
