/*
 * Application class that adds nothing to MiniDataApplication's startup.
 */
package com.elvilia.toponlib;

import com.data.datasdk.MiniDataApplication;

public class DGGameApplication extends MiniDataApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
