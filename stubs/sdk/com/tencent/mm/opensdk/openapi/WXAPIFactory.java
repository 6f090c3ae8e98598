/*
 * Stand-in for the WeChat open SDK and the WeChat app, which cannot be had here. sendReq answers as
 * the WeChat app does: when the package com.tencent.mm is installed it starts the calling app's
 * "<package>.wxapi.WXEntryActivity" with the response in the intent (for a login a new code and
 * the request's state), and handleIntent rebuilds that response and hands it to onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * createWXAPI ignores appId and checkSignature, unlike the real SDK, and its instance never opens
 * WeChat: sendReq only checks that the package is installed.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR = "wx_resp_err_code";
    private static final String EXTRA_TRANSACTION = "wx_resp_transaction";
    private static final String EXTRA_CODE = "wx_resp_code";
    private static final String EXTRA_STATE = "wx_resp_state";
    private static final String TYPE_AUTH = "auth";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent answer = new Intent();
                answer.setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity"));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every answer reports ERR_OK, but the real WeChat app can also report a cancel or
                // a refusal.
                answer.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(EXTRA_TYPE, TYPE_AUTH);
                    // The login code is a random string made here, not one issued by the WeChat
                    // server.
                    answer.putExtra(EXTRA_CODE, "wxcode_" + UUID.randomUUID().toString().replace("-", ""));
                    answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                }
                Log.i(TAG, "sendReq " + req.getClass().getSimpleName());
                app.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
                    return false;
                }
                BaseResp resp;
                if (TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
