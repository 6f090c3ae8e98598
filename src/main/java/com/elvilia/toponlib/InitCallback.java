/*
 * Receives DGGameSdkTongJi.init's outcome: code and message, or failure message.
 */
package com.elvilia.toponlib;

public interface InitCallback {
    void onSuccess(int code, String msg);

    void onFailed(String msg);
}
