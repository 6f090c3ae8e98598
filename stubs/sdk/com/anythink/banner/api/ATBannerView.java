/*
 * Stand-in for the TopOn banner (see ATSDK): a loaded banner is a plain strip inside this view; a
 * tap on the ad reports a click, a tap on "×" closes it.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdDialog;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String unitId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(getContext(), unitId);
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                final ATAdInfo info = new ATAdInfo(unitId);
                LinearLayout strip = new LinearLayout(getContext());
                TextView ad = AdDialog.label(getContext(), "广告 " + unitId, Color.rgb(230, 120, 0));
                TextView close = AdDialog.label(getContext(), "×", Color.rgb(90, 90, 110));
                strip.addView(ad, new LinearLayout.LayoutParams(0, -2, 1));
                strip.addView(close);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked(info);
                    }
                });
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onBannerClose(info);
                    }
                });
                addView(strip);
                listener.onBannerLoaded();
                listener.onBannerShow(info);
            }
        });
    }

    public void clean() {
        removeAllViews();
    }
}
