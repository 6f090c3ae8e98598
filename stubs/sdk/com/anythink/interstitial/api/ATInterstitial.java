/*
 * Stand-in for the TopOn interstitial (see ATSDK): a loaded ad shows in a plain full-screen dialog;
 * a tap on it reports a click, "关闭" closes it.
 */
package com.anythink.interstitial.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdDialog;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATInterstitialSetting;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void addSetting(int networkFirmId, TTATInterstitialSetting setting) {
        Log.i("ATInterstitial", "setting for network " + networkFirmId + ": width " + setting.getInterstitialWidth());
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(context, placementId);
                ready = error == null;
                if (ready) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        new AdDialog(context, "插屏广告 " + placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialAdClicked(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(info);
            }
        }).show();
        listener.onInterstitialAdShow(info);
    }
}
