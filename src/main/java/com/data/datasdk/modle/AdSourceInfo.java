package com.data.datasdk.modle;

/**
 * The ad network's placement id and network id of one shown ad, sent with the ad-event reports.
 */
public class AdSourceInfo {
    /**
     * Either value may be null; adParams then sends the text "null".
     */
    private String souceAdsId;
    private String thirdUnique;

    public String getSouceAdsId() {
        return souceAdsId;
    }

    public void setSouceAdsId(String souceAdsId) {
        this.souceAdsId = souceAdsId;
    }

    public String getThirdUnique() {
        return thirdUnique;
    }

    public void setThirdUnique(String thirdUnique) {
        this.thirdUnique = thirdUnique;
    }
}
