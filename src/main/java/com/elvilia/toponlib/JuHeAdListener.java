package com.elvilia.toponlib;

/**
 * The result of one ad shown through JuHeAdSdk.
 */
public interface JuHeAdListener {
    void showSuccess();

    void showFailed();

    void close();
}
