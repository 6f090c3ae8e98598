/*
 * Wraps DGGameSdk in a lazily created singleton. init sends the credentials to the SDK once and
 * passes its result to the caller's InitCallback. login stores the activity that pay later uses to
 * reach the UI thread. Payment and the ad and read reporting calls are dropped until init has been
 * called.
 */
package com.elvilia.toponlib;

import android.app.Activity;
import android.util.Log;

import com.data.datasdk.DGGameSdk;
import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.AdSourceInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.util.Debug;
import com.data.datasdk.wz.util.WxShareUtils;

public class DGGameSdkTongJi {
    /**
     * Set as soon as init has issued the SDK request, not when success is reported. It gates pay
     * and the reporting calls.
     */
    private boolean initEnd = false;
    private Activity mActivity;

    private static DGGameSdkTongJi gameSdkTongJi;
    /**
     * Ensures the SDK init request is sent at most once.
     */
    private boolean firstInit = true;

    private DGGameSdkTongJi() {
    }

    /**
     * Created on first use and reused afterwards.
     */
    public static DGGameSdkTongJi getInstance() {
        if (gameSdkTongJi == null) {
            gameSdkTongJi = new DGGameSdkTongJi();
        }
        return gameSdkTongJi;
    }

    public void init(final SDKParams params, final Activity activity, final InitCallback initCallback) {
        if (!initEnd) {
            if (firstInit) {
                Log.e("ryw", "初始化");
                firstInit = false;
                // Converts this package's SDKParams into the SDK's own type, copying aid, site and
                // key.
                DGGameSdk.getInstance().init(new com.data.datasdk.modle.SDKParams(params.getAid(), params.getSite(), params.getKey()), activity, new MinigameInitCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        Log.e("ryw", "初始化成功");
                        // With a null callback, the outcome is only logged on success and dropped
                        // on failure.
                        if (initCallback != null) {
                            initCallback.onSuccess(code, message);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (initCallback != null) {
                            initCallback.onFailed(message);
                        }
                    }
                });
            }
            // Set even if the SDK later reports failure, so any further init call does nothing.
            initEnd = true;
        }
    }

    public void onResume(Activity activity) {
        DGGameSdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        DGGameSdk.getInstance().onPause(activity);
    }


    public void login(Activity activity) {
        // pay relies on this activity, so login must be called before pay.
        this.mActivity = activity;
        DGGameSdk.getInstance().login(activity);
    }

    public void pay(final DGPayParams dgPayParams) {
        if (initEnd) {
            // The SDK pay call is posted to the activity stored by login.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("DGGameSdk","pat");
                    // Turns on the SDK's global Debug flag before each payment.
                    Debug.isDebug = true;
                    DGGameSdk.getInstance().pay(dgPayParams);
                }
            });
        }
    }

    /**
     * Package-private reporting call, ignored before init.
     */
    void clickScreen(Activity activity, AdSourceInfo sourceInfo) {
        if (initEnd) {
            DGGameSdk.getInstance().clickScreen(activity, sourceInfo);
        }
    }

    void clickBanner(Activity activity, AdSourceInfo sourceInfo) {
        if (initEnd) {
            DGGameSdk.getInstance().clickBanner(activity, sourceInfo);
        }
    }

    void readtry(Activity activity) {
        if (initEnd) {
            DGGameSdk.getInstance().readtry(activity);
        }
    }

    void read(Activity activity, AdSourceInfo sourceInfo) {
        if (initEnd) {
            DGGameSdk.getInstance().read(activity, sourceInfo);
        }
    }

    public void clickSplash(Activity activity, AdSourceInfo sourceInfo) {
        if (initEnd) {
            DGGameSdk.getInstance().clickSplash(activity, sourceInfo);
        }
    }

    /**
     * Unlike the reporting calls, sharing does not wait for init.
     */
    public void shareWeb(Activity activity,String link,String title,String desc){
        WxShareUtils.shareWeb(activity,link,title,desc);
    }
}
