/*
 * SDK entry points: init with app parameters, activity and callback, then login, readtry, read and
 * banner, screen and splash click reports with their ad source info, and payment. DGGameSdk
 * implements it.
 */
package com.data.datasdk;

import android.app.Activity;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.AdSourceInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.SDKParams;

public interface ISdk {

    public void init(SDKParams params, Activity activity, MinigameInitCallback callback);

    public void login(final Activity activity);

    public void readtry(Activity activity);

    public void read(Activity activity, AdSourceInfo adSourceInfo);

    public void clickBanner(Activity activity, AdSourceInfo adSourceInfo);

    public void clickScreen(Activity activity, AdSourceInfo adSourceInfo);

    public void clickSplash(Activity activity, AdSourceInfo adSourceInfo);

    public void pay(DGPayParams params);
}
