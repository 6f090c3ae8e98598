package com.data.datasdk.callback;

/**
 * The answer of the SDK server's activation to DGGameSdk.init.
 */
public interface MinigameInitCallback {
    /**
     * In initServer, code is always 0 and message is the server's msg.
     */
    void onSuccess(int code, String message);

    /**
     * Gets the server's msg, the network error, or the raw response when that is not JSON.
     */
    void onFailed(String message);
}
