/*
 * Talks to a remote service through signed GET requests for app activation, registration, re-login
 * and share reporting. Each method builds its parameters from the device info in CommonParmas,
 * adds its own fields, signs the map with SDKUtil.createWZSign and puts the result under "sign".
 * Responses arrive asynchronously through CallBackString, so every public method returns before
 * its request completes. Registration and re-login both pass their response to handlerLoginResult,
 * which fills MiniDataApplication.userInfo and fires the login-status callback. A re-login whose
 * request fails starts WeChat authorization instead, and the code from that flow comes back in
 * through wzregister.
 */
package com.data.datasdk.wz;

import android.app.Activity;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.callback.CallBackManager;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.UserInfo;
import com.data.datasdk.util.CommonParmas;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.SharedPreferencesUtil;
import com.data.datasdk.util.http.CallBackUtil;
import com.data.datasdk.util.http.UrlHttpUtil;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器相关接口
 */
public class WZServerHelper {

    /**
     * 激活APP
     */
    public static void active(final Activity activity) {
        // isActiveSucc is set only inside a successful response, so calls made before the first
        // reply arrives each send a request; once it is set, later calls skip the network.
        if (DGAppInfo.isActiveSucc) {
            return;
        }
        try {
            HashMap<String,String> paramsMap = CommonParmas.getCommonDeviceInfo(activity);
            String sign = SDKUtil.createWZSign(paramsMap, "SDK");
            // The signature is computed before "sign" is added, so it covers every other parameter
            // but not itself; a parameter put after this line would go out unsigned.
            paramsMap.put("sign",sign);
            UrlHttpUtil.get("https://api.wz-service.example/wz/log/activate", paramsMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Debug.d("onFailure WX_ACTIVATE="+errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    Debug.d("WX_ACTIVATE="+response);

                    try {
                        JSONObject json = new JSONObject(response);
                        int errcode = json.optInt("code");
                        // optInt returns 0 when "code" is absent or not a number, so such a body
                        // takes this branch too.
                        if(errcode == 0){
                            DGAppInfo.isActiveSucc = true;
                            // The flag is already set at this point, so a "data" value that fails
                            // to parse still counts as activated; the JSONException is caught
                            // below.
                            JSONObject targetJson = new JSONObject(json.optString("data"));
                            String WZ_VERSION = targetJson.optString("WZ_VERSION");
                            String currentCode = SDKUtil.getVersionCode(activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or signing the request are only printed, and the caller gets
            // no callback.
            e.printStackTrace();
        }

    }

    /**
     * 新用户注册：
     * 1、微信登陆获取code
     * 2、调用code兑换用户信息
     */
    public static void wzregister(Activity activity,String code) {
        loginVerif(activity,code);
    }

    /**
     * The WeChat code is added before signing, and channel_id is always "1".
     */
    private static void loginVerif(final Activity activity,String code) {
        try {
            HashMap<String,String> paramsMap = CommonParmas.getCommonDeviceInfo(activity);
            paramsMap.put("code",code);
            paramsMap.put("channel_id", "1");
            String sign = SDKUtil.createWZSign(paramsMap,"SDK");
            paramsMap.put("sign",sign);
            UrlHttpUtil.get("https://api.wz-service.example/wz/api/register", paramsMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Debug.d("onFailure WX_REGISTER="+errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    Debug.d("WX_REGISTER="+response);
                    handlerLoginResult(response,activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For a body such as {"code":0,"data":{"token":"t","uid":"42"}}, a UserInfo with token t and
     * uid 42 is saved and made current. Any other code skips storage but still reaches
     * changeStatu, so listeners must read MiniDataApplication.userInfo to learn the outcome. A
     * body that is not JSON, or a code 0 whose data cannot be parsed, throws before changeStatu,
     * and then no status callback is sent.
     */
    private static void handlerLoginResult(String response, Activity activity) {
        try {
            JSONObject json = new JSONObject(response);
            int code  = json.optInt("code");
            if(code == 0){
                // "data" is parsed only on success, so an error response with no data object
                // still reaches the status callback below.
                JSONObject targetJson = new JSONObject(json.optString("data"));
                UserInfo userInfo = new UserInfo();
                userInfo.setToken(targetJson.optString("token"));
                userInfo.setUid(targetJson.optString("uid"));
                //存储用户信息
                SharedPreferencesUtil.setObject("minigame_userinfo",userInfo);
                MiniDataApplication.userInfo = userInfo;
            }

            //登陆状态改变
            CallBackManager.DGGameSdkCallBackManager.changeStatu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 二次登陆
     * @param uid
     * @param token
     */
    public static void wzlogin(final Activity activity, String uid, String token) {
        // While a user is held in memory this returns at once and sends no request.
        if(MiniDataApplication.userInfo != null){
            return;
        }
        try {
            HashMap<String,String> paramsMap = CommonParmas.getCommonDeviceInfo(activity);
            paramsMap.put("uid",uid);
            paramsMap.put("token",token);
            paramsMap.put("channel_id", "1");
            String sign = SDKUtil.createWZSign(paramsMap,"SDK");
            paramsMap.put("sign",sign);
            UrlHttpUtil.get("https://api.wz-service.example/wz/api/login", paramsMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    // Only a transport failure starts WeChat authorization; a response carrying a
                    // non-zero code goes to handlerLoginResult instead.
                    Debug.d("onFailure WX_LOGIN="+errorMessage);
                    //再次登陆失败后,调用微信登陆获取code认证
                    WxLoginAppcalition.wxLogin();
                }

                @Override
                public void onResponse(String response) {
                    Debug.d("WX_LOGIN="+response);
                    handlerLoginResult(response,activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享上报接口
     *
     * @param activity
     * @param uid
     */
    public static void wzshare(final Activity activity,String uid) {

        try {
            HashMap<String,String> paramsMap = CommonParmas.getCommonDeviceInfo(activity);
            paramsMap.put("uid",uid);
            // The test flag goes into the map before signing, so the signature covers it.
            paramsMap.put("is_test", DGAppInfo.isTest);
            String sign = SDKUtil.createWZSign(paramsMap,"SDK");
            paramsMap.put("sign",sign);
            UrlHttpUtil.get("https://api.wz-service.example/wz/log/share", paramsMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Debug.d("onFailure WX_SHARE="+errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    Debug.d("WX_SHARE="+response);

                    try {
                        JSONObject json = new JSONObject(response);
                        int errcode = json.optInt("code");
                        if(errcode == 0){//上报成功
                            JSONObject obj = new JSONObject(json.optString("data"));
                            String shared_time = obj.optString("shared_time");
                            // The toast shows the shared_time value from the response as the
                            // number of shares left today.
                            SDKUtil.showToast(activity,"今天剩余分享次数:"+shared_time);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
