package com.data.datasdk.callback;

/**
 * Lets a list ask its screen to switch tabs.
 */
public interface IntegralwallCallBack {
    void changeTab(int tab);
}
