/*
 * Stand-in for the MSA device-identifier SDK (MIIT OAID), which cannot be had here: it only logs
 * its start.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class TT {

    public static void init(Context context) {
        Log.i("MSA", "init " + context.getPackageName());
    }
}
