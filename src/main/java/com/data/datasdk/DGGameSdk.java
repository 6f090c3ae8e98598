/*
 * Keeps one SDK object per process that a game screen sets up with its activity and app
 * parameters. The screen then calls it to log in, report reading and ad-click events, start
 * payments and forward lifecycle events. init checks the parameters, stores the activity and
 * callback, and copies aid, site and key into the static DGAppInfo fields. It then registers a
 * connectivity receiver and a package install/replace/remove receiver on that activity and runs
 * initSdk. Reporting goes to DGServerHelper, and read, click and readtry requests are dropped when
 * CheckFastClick flags a fast repeat.
 */
package com.data.datasdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.AdSourceInfo;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.payment.ChargeManager;
import com.data.datasdk.receiver.NetworkChangeReceiver;
import com.data.datasdk.receiver.PackageInstallReceiver;
import com.data.datasdk.util.CheckFastClick;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.ParamsCheckUtil;
import com.data.datasdk.util.PermisionUtils;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.SharedPreferencesUtil;
import com.data.datasdk.util.SystemUtil;
import com.data.datasdk.util.gdt.GDTApplication;
import com.data.datasdk.util.log.TTUploadLoadLog;

import java.util.Properties;

public class DGGameSdk implements ISdk, IActivityListener {
    /**
     * Activity from the last init that passed its checks; both receivers are registered on it, and
     * pay and uploadActive use it.
     */
    private Activity mActivity;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DGGameSdk sInstance;
    /**
     * Null until registered and set back to null by onDestroy, so onDestroy unregisters it at most
     * once per registration.
     */
    private PackageInstallReceiver installReceiver;
    private MinigameInitCallback mInitCallback;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    private DGGameSdk() {
    }

    public static DGGameSdk getInstance() {
        if (sInstance == null) {
            sInstance = new DGGameSdk();
        }
        return sInstance;
    }

    @Override
    public void init(SDKParams params, final Activity activity, MinigameInitCallback initCallback) {
        // Invalid parameters end init before any state is stored, so nothing is registered or
        // initialized.
        if (!ParamsCheckUtil.checkInitParams(params)) {
            return;
        }

        // A null callback only logs; init goes on, and uploadActive will later skip its server
        // call because it needs a callback.
        if (initCallback == null) {
            Debug.d("MinigameInitCallback is not allow null");
        }

        // A null activity also returns early, after the parameter check but before anything is
        // stored.
        if (activity == null) {
            return;
        }

        mActivity = activity;

        DGResUtil.init(activity);
        SharedPreferencesUtil.init(activity, "tshy_spname");

        mInitCallback = initCallback;

        // The aid set here may be replaced in initSdk by a non-empty logic channel id read from
        // the activity.
        DGAppInfo.aid = params.getAid();
        DGAppInfo.site = params.getSite();
        DGAppInfo.key = params.getKey();

        // Both receivers are registered on mActivity, so onDestroy must get the same activity to
        // unregister them.
        registReceiver();
        registerInstallAppBroadcastReceiver();
        initSdk(activity);
    }

    private void registReceiver() {
        // The receiver object is reused when present, but registerReceiver runs again on every
        // call.
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private void initSdk(Activity activity) {
        PermisionUtils.verifyStoragePermissions(activity);

        // A non-empty logic channel overrides the aid from params; an empty or null one keeps it.
        String logicChannelId = SystemUtil.getLogicChannel(activity);
        if (!TextUtils.isEmpty(logicChannelId)) {
            DGAppInfo.aid = logicChannelId;
        }


        // A missing properties file or an empty ttaid value skips TTUploadLoadLog setup, while
        // GDTApplication is initialized in every case.
        Properties properties = SDKUtil.getProperties(activity, "params.properties");
        if (properties != null) {
            String ttId = properties.getProperty("ttaid");
            if (!TextUtils.isEmpty(ttId)) {
                TTUploadLoadLog.initTt(ttId, activity);
            }
        }
        GDTApplication.initGdt(activity);
    }

    @Override
    public void login(Activity activity) {
        DGServerHelper.login(activity);
    }

    /**
     * Does nothing until init has stored both an activity and a callback.
     */
    public void uploadActive() {
        if (mActivity != null && mInitCallback != null) {
            DGServerHelper.initServer(mActivity, mInitCallback);
        }
    }

    @Override
    public void readtry(Activity activity) {
        // initServer and login run on every call; only the readtry request itself is dropped when
        // CheckFastClick reports a fast repeat.
        DGServerHelper.initServer(activity, mInitCallback);
        DGServerHelper.login(activity);
        if (!CheckFastClick.isReadtryFastClick()) {
            DGServerHelper.readtry(activity);
        }
    }

    @Override
    public void read(Activity activity, AdSourceInfo adSourceInfo) {
        // A call flagged as a fast repeat is dropped with no callback or log.
        if (!CheckFastClick.isReadFastClick()) {
            DGServerHelper.read(activity, adSourceInfo);
        }
    }

    @Override
    public void clickBanner(Activity activity, AdSourceInfo adSourceInfo) {
        if (!CheckFastClick.isClickBannerFastClick()) {
            DGServerHelper.clickBanner(activity, adSourceInfo);
        }
    }

    @Override
    public void clickScreen(Activity activity, AdSourceInfo adSourceInfo) {
        if (!CheckFastClick.isClickScreenFastClick()) {
            DGServerHelper.clickScreen(activity, adSourceInfo);
        }
    }

    @Override
    public void clickSplash(Activity activity, AdSourceInfo adSourceInfo) {
        if (!CheckFastClick.isClickSplashFastClick()) {
            DGServerHelper.clickSplash(activity, adSourceInfo);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resume goes to both TTUploadLoadLog and GDTApplication, while onPause forwards only to
        // TTUploadLoadLog.
        TTUploadLoadLog.onResume(activity);
        GDTApplication.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        TTUploadLoadLog.onPause(activity);
    }

    /**
     * Unregisters through the activity passed in here. It should be the activity used for
     * registration, or Android throws IllegalArgumentException. Each receiver is forgotten once
     * unregistered, so a later call (another game screen in the same process) does nothing.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (mNetworkChangeReceiver != null) {
            activity.unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }

    }

    @Override
    public void pay(DGPayParams params) {
        // A null params logs and returns; otherwise payment starts on the activity stored by init,
        // which stays null if init never got past its checks.
        if (params == null) {
            Debug.d("支付参数不可为空");
            return;
        }
        ChargeManager.beginPay(mActivity, params);
    }

    /**
     * Builds a new receiver each call; the package data scheme is needed because package
     * broadcasts carry a package: URI, and a filter without a scheme would not match them.
     */
    private void registerInstallAppBroadcastReceiver() {
        installReceiver = new PackageInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        mActivity.registerReceiver(installReceiver, filter);
    }

}
