package com.data.datasdk.util;

/**
 * Each report has its own clock: a call less than MIN_INTERVAL after the previous call of the same
 * report is a fast click.
 */
public class CheckFastClick {
    private static final long MIN_INTERVAL = 1000;
    /**
     * One slot per report, indexes 0 to 4 from the methods below. Every slot starts at 0, so the
     * first call of each report is never fast.
     */
    private static final long[] lastClick = new long[5];

    private static synchronized boolean isFastClick(int report) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick[report] < MIN_INTERVAL;
        // Updated even on a fast click, so with clicks at 0, 600 and 1200 ms, both later clicks
        // are fast.
        lastClick[report] = now;
        return fast;
    }

    public static boolean isReadtryFastClick() {
        return isFastClick(0);
    }

    public static boolean isReadFastClick() {
        return isFastClick(1);
    }

    public static boolean isClickBannerFastClick() {
        return isFastClick(2);
    }

    public static boolean isClickScreenFastClick() {
        return isFastClick(3);
    }

    public static boolean isClickSplashFastClick() {
        return isFastClick(4);
    }
}
