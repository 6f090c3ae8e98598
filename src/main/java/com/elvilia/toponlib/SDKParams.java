package com.elvilia.toponlib;

/**
 * The game-side credentials; DGGameSdkTongJi.init turns them into the SDK's own SDKParams.
 */
public class SDKParams {
    private String aid;
    private String site;
    private String key;

    /**
     * Values are held as given; nothing here checks them for null or empty.
     */
    public SDKParams(String aid, String site, String key) {
        this.aid = aid;
        this.site = site;
        this.key = key;
    }

    public String getAid() {
        return aid;
    }

    public String getSite() {
        return site;
    }

    public String getKey() {
        return key;
    }
}
