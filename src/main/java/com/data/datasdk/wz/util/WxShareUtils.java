/*
 * Fetches share content for the logged-in user and sends it to a WeChat chat as a webpage card,
 * then reports the share. getShareData needs a user with a uid and posts that uid signed. On code
 * 0 with a non-empty "data" object, it passes the link, title and description to shareWeb.
 * shareWeb checks that WeChat is installed and sends the message to the session scene. When
 * sendReq returns true and a uid is present, it calls WZServerHelper.wzshare. Both methods use
 * WxLoginAppcalition.mWXapi, so registerToWX must run before either of them.
 */
package com.data.datasdk.wz.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.util.CommonParmas;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.http.CallBackUtil;
import com.data.datasdk.util.http.UrlHttpUtil;
import com.data.datasdk.wz.WZServerHelper;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxShareUtils {


    public static void shareWeb(Activity activity,String link,String title,String desc) {
        // mWXapi is set only by WxLoginAppcalition.registerToWX, so this line needs that call to
        // have happened.
        if (!WxLoginAppcalition.mWXapi.isWXAppInstalled()) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The share report below depends only on this return value, which is known before any
        // share result reaches WXEntryActivity.onResp.
        boolean isSuccess = WxLoginAppcalition.mWXapi.sendReq(req);
        Debug.d("测试分享链接-----" + isSuccess);
        if (isSuccess && MiniDataApplication.userInfo != null && !TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())){
            WZServerHelper.wzshare(activity,MiniDataApplication.userInfo.getUid());
        }

    }


    /**
     * This uses POST, unlike the requests in WZServerHelper. A failed request is ignored, so the
     * user sees nothing.
     */
    public static void getShareData(final Activity context) {
        if (MiniDataApplication.userInfo == null || TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())){
            SDKUtil.showToast(context,"请先登陆");
            return;
        }
        HashMap<String,String> paramsMap = CommonParmas.getCommonDeviceInfo(context);
        paramsMap.put("uid", MiniDataApplication.userInfo.getUid());
        String sign = SDKUtil.createWZSign(paramsMap,"SDK");
        paramsMap.put("sign",sign);
        UrlHttpUtil.post("https://api.wz-service.example/wz/data/getDataForShareJson", paramsMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onResponse(String response) {
                Debug.d("WX_INTEGRALDETAIL = "+ response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    int code = jsonObject.optInt("code");
                    // optString returns an empty string when "data" is missing, and this check
                    // avoids passing that to new JSONObject, which would throw.
                    if (code == 0 && !TextUtils.isEmpty(data)){
                        JSONObject dataObject = new JSONObject(data);
                        String title = dataObject.optString("title");
                        String subtitle = dataObject.optString("subtitle");
                        String link = dataObject.optString("link");
                        String desc = dataObject.optString("desc");
                        String pics = dataObject.optString("pics");
                        shareWeb(context,link,title,desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
