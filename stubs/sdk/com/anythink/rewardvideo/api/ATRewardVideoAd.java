/*
 * Stand-in for the TopOn rewarded video (see ATSDK): a loaded video shows in a plain full-screen
 * dialog, starts playing once the dialog is up, ends and rewards after PLAY_MILLIS; "关闭" closes it.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdDialog;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    /**
     * Every video in this stub plays for exactly this fixed time before it ends and rewards,
     * whereas a real rewarded video ends when its own media does.
     */
    public static final long PLAY_MILLIS = 1000;
    private final Context context;
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(context, placementId);
                ready = error == null;
                if (ready) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(error);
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
        final Runnable ended = new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
        };
        new AdDialog(context, "激励视频 " + placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Closed before the end: no reward.
                main.removeCallbacks(ended);
                listener.onRewardedVideoAdClosed(info);
            }
        }).show();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        main.postDelayed(ended, PLAY_MILLIS);
    }
}
