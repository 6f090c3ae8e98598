/*
 * Turns a system broadcast about an added or replaced package into a local broadcast for
 * IntegralallWallActivity, carrying the package name and the change type "1".
 */
package com.data.datasdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.data.datasdk.activity.IntegralallWallActivity;
import com.data.datasdk.util.Debug;

/**
 * Tells the integral wall that a package was installed (added or replaced).
 */
public class PackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or a broadcast without a package URI, is ignored.
        if (intent.getData() == null || !(Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
            return;
        }
        // The data is a package: URI, whose scheme-specific part is the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        Debug.d("installed " + packageName);
        Intent change = new Intent(IntegralallWallActivity.CHANGE_DATA_ACTION);
        // The cast selects the CharSequence overload of putExtra; the stored value is still the
        // String.
        change.putExtra(IntegralallWallActivity.CHANGE_DATA, (CharSequence) packageName);
        change.putExtra(IntegralallWallActivity.CHANGE_DATA_TYPE, (CharSequence) "1");
        LocalBroadcastManager.getInstance(context).sendBroadcast(change);
    }
}
