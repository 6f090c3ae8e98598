/*
 * Receives WeChat callbacks by passing both the launching intent and any later intent to
 * handleIntent. It closes itself on every response. It forwards the code to
 * WZServerHelper.wzregister only for a successful authorization reply whose state matches the one
 * set by wxLogin.
 */
package com.evbelor.tuxi.zwhy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.data.datasdk.util.Debug;
import com.data.datasdk.wz.WZServerHelper;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the handle created by WxLoginAppcalition.registerToWX, so it needs that call
        // to have happened.
        WxLoginAppcalition.mWXapi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WxLoginAppcalition.mWXapi.handleIntent(intent,this);

        Debug.d("WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Debug.d("onResp: " + baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {
        Debug.d("onResp: " + resp.errStr);
        Debug.d("onResp: 错误码" + resp.errCode);

        // finish is called first so the activity also closes for errors and share replies. It only
        // schedules the close, so the checks below still run.
        finish();

        // 分享回调也会到这里，只处理登录授权结果
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            String state = ((SendAuth.Resp) resp).state;
            String expectedState = WxLoginAppcalition.mLoginState;
            // The state is cleared before the comparison, so each state is accepted once. For
            // example, a reply carrying the stored value goes on, while a second reply with that
            // value finds null and returns.
            WxLoginAppcalition.mLoginState = null;
            if (expectedState == null || !expectedState.equals(state)) {
                Debug.d("onResp: state不匹配");
                return;
            }
            String code = ((SendAuth.Resp) resp).code;
            Debug.d("code: " + code);

            //把code发送到自己的服务器上
            WZServerHelper.wzregister(this,code);

        }
    }
}
