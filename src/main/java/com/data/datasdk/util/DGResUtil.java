package com.data.datasdk.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code does not depend on the app's R class.
 */
public class DGResUtil {
    private static Context mContext;

    public static void init(Context context) {
        // The application context, so the static field does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static int getResId(String name, String type) {
        // Returns 0 when no resource has that name and type.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
