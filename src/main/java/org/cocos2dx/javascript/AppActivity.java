/*
 * Starts, in this order, the TDUtil statistics, the TopOn ad SDK for the app and then for this
 * activity, and DGGameSdkTongJi with its login, then creates the bridge for the game's scripts.
 * Lifecycle events go to DGGameSdkTongJi on resume and pause, and to DGGameSdk on destroy.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.data.datasdk.DGGameSdk;
import com.elvilia.toponlib.DGGameSdkTongJi;
import com.elvilia.toponlib.InitCallback;
import com.elvilia.toponlib.JuHeAdSdk;
import com.elvilia.toponlib.SDKParams;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen: starts statistics, ads and the SDK, and gives the game's scripts their JsBridge.
 */
public class AppActivity extends Cocos2dxActivity {
    /** The bridge the game's scripts call. */
    public static JsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TDUtil.getInstance().init(this);
        // The application-level setup comes first. The activity-level call then takes the banner,
        // TOPON_CHAPING_ID and video placement ids.
        JuHeAdSdk.getInstance().initOnApplication(getApplication(), Constant.TOPON_APP_ID, Constant.TOPON_APP_KEY, false);
        JuHeAdSdk.getInstance().initOnActivity(this, Constant.TOPON_BANNER_ID, Constant.TOPON_CHAPING_ID, Constant.TOPON_VIDEO_ID);
        DGGameSdkTongJi.getInstance().init(new SDKParams(Constant.SDK_AID, Constant.SDK_SITE, Constant.SDK_KEY), this, new InitCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // The init result is only written to the log.
                Log.d("AppActivity", "SDK初始化成功 " + msg);
            }

            @Override
            public void onFailed(String msg) {
                Log.d("AppActivity", "SDK初始化失败 " + msg);
            }
        });
        DGGameSdkTongJi.getInstance().login(this);
        // Replaced on every create, so the scripts always reach the newest activity.
        jsBridge = new JsBridge(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DGGameSdkTongJi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DGGameSdkTongJi.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DGGameSdk.getInstance().onDestroy(this);
    }
}
