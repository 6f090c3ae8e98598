/*
 * Stand-in for the Cocos2d-x JavaScript bridge, which cannot be had here: there is no script engine,
 * so each script it is given is logged under the tag "JsEval" instead of evaluated.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("JsEval", script);
        return 0;
    }
}
