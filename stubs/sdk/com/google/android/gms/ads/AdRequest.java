/*
 * Stand-in for Google Mobile Ads' request, which cannot be had here: only the test-device check. A
 * device is a test device when the upper-case md5 of its ANDROID_ID was added.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    private final Set<String> testDevices;

    private AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return testDevices.contains(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        private final Set<String> testDevices = new HashSet<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
