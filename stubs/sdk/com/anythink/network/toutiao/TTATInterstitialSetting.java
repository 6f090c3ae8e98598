/*
 * Stand-in for the TopOn Toutiao interstitial setting (see ATSDK).
 */
package com.anythink.network.toutiao;

public class TTATInterstitialSetting {
    private int interstitialWidth;

    public void setInterstitialWidth(int width) {
        this.interstitialWidth = width;
    }

    public int getInterstitialWidth() {
        return interstitialWidth;
    }
}
