/*
 * Fetches a splash image from the SDK server, shows it, then hands over to the subclass. onCreate
 * sets up the name-based resource lookup, inflates the layout and sends a GET carrying the common
 * device fields. A reply with code 0 and a non-empty data.image loads that image with Glide and
 * posts the stop runnable on the main-thread handler, so stopSplash runs SPLASH_MILLIS later. Any
 * other reply, unparsable JSON or a failed request calls enterToponSpalsh straight away. onDestroy
 * removes the pending runnable, so stopSplash does not run after the screen is gone.
 */
package com.data.datasdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.data.datasdk.util.CommonParmas;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.http.CallBackUtil;
import com.data.datasdk.util.http.UrlHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's splash: asks the SDK server for this app's splash and shows it for SPLASH_MILLIS, then
 * stopSplash(); without one, or when the request fails, enterToponSpalsh().
 */
public abstract class DGSplashActivity extends Activity {
    /**
     * In milliseconds: the delay from starting the image load to calling stopSplash.
     */
    public static final long SPLASH_MILLIS = 2000;
    /**
     * Bound to the main looper, so stopSplash runs on the UI thread whatever thread postDelayed is
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so onDestroy can remove the same instance that onResponse posted.
     */
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            stopSplash();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before getResId below, which reads the context set here.
        DGResUtil.init(this);
        setContentView(DGResUtil.getResId("dgyx_activity_splash", "layout"));
        final ImageView splash = findViewById(DGResUtil.getResId("dgyx_splash_iv", "id"));
        UrlHttpUtil.get("https://api.sdk.example/sdk/splash", CommonParmas.getCommonDeviceInfo(this), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                Debug.d("splash onFailure " + errorMessage);
                enterToponSpalsh();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Example: {"code":0,"data":{"image":"u"}} gives "u", while a code other than
                    // 0 or a missing code (read as -1) gives "". optString turns a nested object
                    // back into JSON text, so data may be an object or a string holding one. A
                    // missing data gives "", which new JSONObject rejects, so control ends in the
                    // catch.
                    String image = json.optInt("code", -1) == 0
                            ? new JSONObject(json.optString("data")).optString("image") : "";
                    if (!TextUtils.isEmpty(image)) {
                        Glide.with(DGSplashActivity.this).load(image).into(splash);
                        handler.postDelayed(stop, SPLASH_MILLIS);
                        // Returns so that the fallback below runs only when no image was found.
                        return;
                    }
                } catch (JSONException e) {
                    Debug.d("splash " + e);
                }
                // Reached on a non-zero code, an empty image or a parse error.
                enterToponSpalsh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the posted runnable would still call stopSplash after the activity is
        // destroyed.
        handler.removeCallbacks(stop);
    }

    /** The splash was shown: go on to the game. */
    protected abstract void stopSplash();

    /** No SDK splash: go on to the TopOn splash. */
    protected abstract void enterToponSpalsh();
}
