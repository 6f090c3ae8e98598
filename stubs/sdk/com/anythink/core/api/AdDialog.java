/*
 * Stand-in only (see ATSDK): the plain full-screen view that shows an interstitial or a video.
 */
package com.anythink.core.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdDialog extends Dialog {
    public final TextView ad;
    public final TextView close;

    public AdDialog(Context context, String text, View.OnClickListener onAdClick, final Runnable onClose) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(40, 40, 60));
        close = label(context, "关闭", Color.rgb(90, 90, 110));
        close.setGravity(Gravity.END);
        ad = label(context, text, Color.rgb(230, 120, 0));
        root.addView(close, new LinearLayout.LayoutParams(-1, -2));
        root.addView(ad, new LinearLayout.LayoutParams(-1, 0, 1));
        ad.setOnClickListener(onAdClick);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClose.run();
            }
        });
        setCancelable(false);
        setContentView(root);
    }

    public static TextView label(Context context, String text, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setBackgroundColor(background);
        return view;
    }
}
