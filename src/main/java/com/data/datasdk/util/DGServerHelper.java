/*
 * Sends every call to the SDK server through post. post merges the common device fields, the
 * caller's params and the stored uid and token, signs the map with SDKUtil.createWZSign and posts
 * it to SDK_URL plus the path. initServer reports the activation and maps the JSON answer onto the
 * init callback. The event methods go through report, which only logs the outcome, and ad events
 * add the ad source's two ids through adParams. toastAnswer builds a callback that shows the
 * server's msg to the user.
 */
package com.data.datasdk.util;

import android.app.Activity;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.AdSourceInfo;
import com.data.datasdk.modle.UserInfo;
import com.data.datasdk.util.http.CallBackUtil;
import com.data.datasdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed reports to the SDK server.
 */
public class DGServerHelper {
    /**
     * Base URL; post appends the path, such as "pay" or "active".
     */
    private static final String SDK_URL = "https://api.sdk.example/sdk/";

    /**
     * 激活: code 0 goes to callback.onSuccess, anything else or a failure to onFailed.
     */
    public static void initServer(Activity activity, final MinigameInitCallback callback) {
        // Empty params: the activation carries only the fields that post adds.
        post(activity, "active", new HashMap<String, String>(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // With no callback there is no one to tell, so the answer is dropped.
                    if (callback == null) {
                        return;
                    }
                    // A missing code reads as -1 and goes to onFailed, like any other code that is
                    // not 0.
                    if (json.optInt("code", -1) == 0) {
                        callback.onSuccess(0, json.optString("msg"));
                    } else {
                        callback.onFailed(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        // Unparsable text is passed on whole as the failure message.
                        callback.onFailed(response);
                    }
                }
            }
        });
    }

    public static void login(Activity activity) {
        // Carries no fields of its own beyond those post adds.
        report(activity, "login", new HashMap<String, String>());
    }

    public static void readtry(Activity activity) {
        report(activity, "readtry", new HashMap<String, String>());
    }

    public static void read(Activity activity, AdSourceInfo adSourceInfo) {
        report(activity, "read", adParams(adSourceInfo));
    }

    public static void clickBanner(Activity activity, AdSourceInfo adSourceInfo) {
        report(activity, "clickBanner", adParams(adSourceInfo));
    }

    public static void clickScreen(Activity activity, AdSourceInfo adSourceInfo) {
        report(activity, "clickScreen", adParams(adSourceInfo));
    }

    public static void clickSplash(Activity activity, AdSourceInfo adSourceInfo) {
        report(activity, "clickSplash", adParams(adSourceInfo));
    }

    /**
     * 在线时长统计开始; onlineEnd with the same key ends that session.
     */
    public static void onlineStart(Activity activity, String uniqueKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("unique_key", uniqueKey);
        report(activity, "onlineStart", params);
    }

    public static void onlineEnd(Activity activity, String uniqueKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("unique_key", uniqueKey);
        report(activity, "onlineEnd", params);
    }

    /**
     * With a null ad source the map is empty, so the event is still sent, just without ad fields.
     * A source whose ids are null sends the text "null".
     */
    private static HashMap<String, String> adParams(AdSourceInfo adSourceInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (adSourceInfo != null) {
            params.put("souce_ads_id", String.valueOf(adSourceInfo.getSouceAdsId()));
            params.put("third_unique", String.valueOf(adSourceInfo.getThirdUnique()));
        }
        return params;
    }

    /**
     * The outcome is only logged, and only while Debug.isDebug is true; nothing is retried or
     * shown to the user.
     */
    private static void report(Activity activity, final String event, HashMap<String, String> params) {
        post(activity, event, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                Debug.d("onFailure " + event + " = " + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Debug.d(event + " = " + response);
            }
        });
    }

    /**
     * A callback that shows the server's answer (its msg); on code 0 it runs onSuccess, if any.
     */
    public static CallBackUtil toastAnswer(final Activity activity, final Runnable onSuccess) {
        return new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // Every transport failure shows the same network hint, whatever its code.
                SDKUtil.showToast(activity, "请检查网络情况");
            }

            @Override
            public void onResponse(String response) {
                Debug.d(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The msg is shown for success and failure alike; a missing msg shows an empty
                    // toast.
                    SDKUtil.showToast(activity, json.optString("msg"));
                    if (json.optInt("code", -1) == 0 && onSuccess != null) {
                        onSuccess.run();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON gets the same hint as a network failure.
                    SDKUtil.showToast(activity, "请检查网络情况");
                }
            }
        };
    }

    /**
     * Adds the common device fields and the user's uid and token to params, signs them and posts them to
     * the SDK server's path.
     */
    public static void post(Activity activity, String path, HashMap<String, String> params, CallBackUtil callBack) {
        // Starts from a new map, so the caller's params map is not changed.
        HashMap<String, String> paramsMap = CommonParmas.getCommonDeviceInfo(activity);
        // putAll lets caller fields override common fields with the same key. uid, token and sign
        // are put afterwards, so they override anything in params.
        paramsMap.putAll(params);
        UserInfo user = MiniDataApplication.userInfo;
        // A missing user or field becomes "", so the key is always present and signed.
        paramsMap.put("uid", user == null || user.getUid() == null ? "" : user.getUid());
        paramsMap.put("token", user == null || user.getToken() == null ? "" : user.getToken());
        // Signed last, over every field already in the map; a field added after this line would
        // not be covered by the sign.
        paramsMap.put("sign", SDKUtil.createWZSign(paramsMap, "SDK"));
        UrlHttpUtil.post(SDK_URL + path, paramsMap, callBack);
    }
}
