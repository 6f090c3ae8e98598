package com.data.datasdk.modle;

/**
 * The app's credentials and state, set by DGGameSdk.init and read by the reports.
 */
public class DGAppInfo {
    /**
     * Null until init sets them. CommonParmas sends a null aid or site as empty, and the sign
     * treats a null key as empty.
     */
    public static String aid;
    public static String site;
    public static String key;
    /** Sent as a request value, so it is never null. */
    public static String isTest = "0";
    public static boolean isActiveSucc;
    public static boolean isLogining;
}
