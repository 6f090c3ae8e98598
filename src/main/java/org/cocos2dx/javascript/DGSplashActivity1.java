/*
 * Routes the app after the SDK splash screen finishes: a successful splash opens the game's
 * AppActivity, and a failed one opens SplashActivity as a fallback. Either way this activity
 * finishes, so Back does not return to it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.data.datasdk.DGSplashActivity;

public class DGSplashActivity1 extends DGSplashActivity {


    @Override
    protected void stopSplash() {
        Log.d("qygad", "DGSDK开屏成功=====跳转游戏");
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    @Override
    protected void enterToponSpalsh() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        Log.d("qygad", "DGSDK开屏失败=====跳转topon");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
