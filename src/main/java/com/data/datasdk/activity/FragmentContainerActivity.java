/*
 * Hosts one page chosen by its intent. initUI puts the EXTRA_TITLE text in the title bar and makes
 * the back button call finish. initData then builds the fragment named by EXTRA_FRAGMENT and hands
 * it EXTRA_BEAN inside its arguments.
 */
package com.data.datasdk.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.data.datasdk.util.DGResUtil;

/**
 * The one screen of StartFragmentUtil: a title bar over the page's fragment.
 */
public class FragmentContainerActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_BEAN = "bean";

    @Override
    public void initUI() {
        // BaseActivity calls initUI before any content is set, so the title feature can still be
        // requested here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DGResUtil.getResId("dgyx_activity_fragment_container", "layout"));
        ((TextView) findViewById(DGResUtil.getResId("dgyx_container_title_tv", "id")))
                .setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(DGResUtil.getResId("dgyx_container_back_tv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = new Bundle();
        // The fragment reads the bean back from its arguments under this same key, as
        // SignInDetailFragment does. A missing extra is stored as null.
        args.putSerializable(EXTRA_BEAN, getIntent().getSerializableExtra(EXTRA_BEAN));
        // The extra must be the full class name of a Fragment subclass that has a public
        // no-argument constructor.
        Fragment page = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), args);
        // replace removes whatever fragment the container already holds.
        getFragmentManager().beginTransaction()
                .replace(DGResUtil.getResId("dgyx_container_fl", "id"), page).commit();
    }
}
