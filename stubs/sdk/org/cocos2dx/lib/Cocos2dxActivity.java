/*
 * Stand-in for the Cocos2d-x engine's activity, which cannot be had here: no engine and no game
 * scene run; the content is an empty dark view, and the "GL thread" is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout glView = new FrameLayout(this);
        glView.setBackgroundColor(Color.rgb(20, 24, 40));
        setContentView(glView);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
