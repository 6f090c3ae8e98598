/*
 * Lifecycle callbacks, each given the activity whose resume, pause or destroy is being reported.
 */
package com.data.datasdk;

import android.app.Activity;

public interface IActivityListener {

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onDestroy(Activity activity);
}
