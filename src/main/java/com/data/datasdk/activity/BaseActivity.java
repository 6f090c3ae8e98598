package com.data.datasdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.data.datasdk.util.DGResUtil;

/**
 * The SDK's screens: onCreate builds the views with initUI, then loads them with initData.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens look their resources up by name.
        DGResUtil.init(this);
        // initUI runs first, so initData can rely on the content view being set.
        initUI();
        initData();
    }

    public abstract void initUI();

    public abstract void initData();
}
