/*
 * Keeps one app-wide SharedPreferences file for strings and Serializable objects. init picks the
 * file by name and must run before any other call, because every method reads mSp.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SharedPreferencesUtil {
    /**
     * Shared by all callers. It is built from the application context, so it does not hold on to
     * the activity passed to init.
     */
    private static SharedPreferences mSp;

    public static void init(Context context, String spName) {
        mSp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void putStringSP(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        mSp.edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never stored.
     */
    public static String getStringSP(String key) {
        return mSp.getString(key, "");
    }

    /**
     * Stores the object serialized and Base64-encoded as a string.
     */
    public static void setObject(String key, Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            // If serialization fails, nothing is written and any earlier value under the key
            // stays.
            Debug.w("setObject " + key + ": " + e);
            return;
        }
        putStringSP(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
