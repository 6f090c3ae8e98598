/*
 * Holds the fixed ids and keys used at start-up, plus APP_VERSION, which is filled in at run time.
 */
package org.cocos2dx.javascript;

/**
 * The game's ids for the SDK, TopOn and TalkingData.
 */
public class Constant {
    /** versionName, set by TDUtil.init. */
    public static String APP_VERSION = "";

    public static final String TD_APPID = "6E2D1B0A9F8E4C7D8A3F1B2C5D6E7F80";
    public static final String TD_CHANNEL = "toutiao";

    /**
     * AppActivity wraps these three in SDKParams for DGGameSdkTongJi.init.
     */
    public static final String SDK_AID = "10086";
    public static final String SDK_SITE = "2001";
    public static final String SDK_KEY = "5d1f0c8be2a94f7c";

    /**
     * SplashActivity is the only user of the splash id, and AppActivity uses the rest.
     */
    public static final String TOPON_APP_ID = "a5f0d7c3b1e2a4";
    public static final String TOPON_APP_KEY = "4f784c42a1b47943c90826a48ad265fc";
    public static final String TOPON_BANNER_ID = "b5f0d7c3b2e301";
    public static final String TOPON_CHAPING_ID = "b5f0d7c3b2e302";
    public static final String TOPON_VIDEO_ID = "b5f0d7c3b2e303";
    public static final String TOPON_SPLASH_ID = "b5f0d7c3b2e304";
}
