/*
 * On each connectivity broadcast, checks the active network and, if it is connected, calls
 * uploadActive on the DGGameSdk instance. A missing ConnectivityManager or no active network does
 * nothing.
 */
package com.data.datasdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.data.datasdk.DGGameSdk;

/**
 * Once the network is connected, sends the activation that answers DGGameSdk.init.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            DGGameSdk.getInstance().uploadActive();
        }
    }
}
