/*
 * Puts an activity into sticky immersive full screen: the navigation and status bars stay hidden
 * and come back only briefly when swiped in.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.view.View;

public class SDKDemoUtils {

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void hideBottomUIMenu(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
