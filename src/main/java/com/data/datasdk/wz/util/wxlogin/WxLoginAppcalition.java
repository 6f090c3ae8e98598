/*
 * Holds the process-wide WeChat API handle and starts WeChat authorization. registerToWX must run
 * first, because wxLogin and the share and entry code all use mWXapi. wxLogin stores a fresh
 * random state in mLoginState, which WXEntryActivity compares with the state returned in the
 * reply.
 */
package com.data.datasdk.wz.util.wxlogin;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WxLoginAppcalition {

    public static IWXAPI mWXapi;

    //本次授权请求的state,授权回调时校验
    public static volatile String mLoginState;

    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    private static Context mContext;//上下文

    public static void registerToWX(Context context) {
        mContext = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWXapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        // 将应用的appId注册到微信
        mWXapi.registerApp("YOUR_WX_APP_ID");
    }

    public static Context getContext() {
        return mContext;
    }



    public static void wxLogin() {
        if (! mWXapi.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        //微信登陆
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 130 random bits, written in base 32 as at most 26 digits, follow a fixed prefix. Each
        // call makes a new value, so the reply to an earlier request no longer matches.
        String state = "skit_wx_login_" + new BigInteger(130, STATE_RANDOM).toString(32);
        // The state is stored before sendReq so that it is already set when the reply is checked.
        mLoginState = state;
        req.state = state;
        mWXapi.sendReq(req);


    }
}
