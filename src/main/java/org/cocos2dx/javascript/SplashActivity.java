/*
 * Shows a TopOn splash ad in a full-screen FrameLayout and opens AppActivity once the ad closes or
 * fails to load. It then finishes, so back does not return here. Ad clicks are reported to
 * DGGameSdkTongJi as splash clicks.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.data.datasdk.modle.AdSourceInfo;
import com.elvilia.toponlib.DGGameSdkTongJi;
import com.elvilia.toponlib.JuHeAdSdk;

/**
 * The TopOn splash; the game opens when it is closed or has no ad.
 */
public class SplashActivity extends Activity implements ATSplashAdListener {
    /**
     * Both the no-ad callback and the dismiss callback enter the game, so this flag makes sure
     * AppActivity starts only once.
     */
    private boolean entered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // The ad SDK is set up here because this screen runs before AppActivity's own setup.
        JuHeAdSdk.getInstance().initOnApplication(getApplication(), Constant.TOPON_APP_ID, Constant.TOPON_APP_KEY, false);
        // The ad object is not kept in a field; its results arrive through this activity's
        // listener methods.
        new ATSplashAd(this, container, Constant.TOPON_SPLASH_ID, this);
    }

    private void enterGame() {
        if (!entered) {
            entered = true;
            startActivity(new Intent(this, AppActivity.class));
            finish();
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d("qygad", "topon开屏失败 " + adError.printStackTrace());
        enterGame();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        AdSourceInfo info = new AdSourceInfo();
        info.setSouceAdsId(atAdInfo.getNetworkPlacementId());
        // The firm id is an int, turned into text by the string concatenation.
        info.setThirdUnique(atAdInfo.getNetworkFirmId() + "");
        DGGameSdkTongJi.getInstance().clickSplash(this, info);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        enterGame();
    }
}
