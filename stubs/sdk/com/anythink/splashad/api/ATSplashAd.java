/*
 * Stand-in for the TopOn splash (see ATSDK): loads at once and shows a plain view in the container
 * for SHOW_MILLIS; a tap on it reports a click, "跳过" dismisses it early.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdDialog;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public ATSplashAd(final Activity activity, final ViewGroup container, final String placementId,
                      final ATSplashAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(activity, placementId);
                if (error != null) {
                    listener.onNoAdError(error);
                    return;
                }
                listener.onAdLoaded();
                final ATAdInfo info = new ATAdInfo(placementId);
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed) {
                            dismissed = true;
                            listener.onAdDismiss(info);
                        }
                    }
                };
                TextView ad = AdDialog.label(activity, "开屏广告 " + placementId, Color.rgb(230, 120, 0));
                TextView skip = AdDialog.label(activity, "跳过", Color.rgb(90, 90, 110));
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(info);
                    }
                });
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss.run();
                    }
                });
                container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
                container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                listener.onAdShow(info);
                main.postDelayed(dismiss, SHOW_MILLIS);
            }
        });
    }
}
