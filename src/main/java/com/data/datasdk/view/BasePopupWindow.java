/*
 * Base for the SDK's popups. A subclass's initView calls setLayout with a layout name, then uses
 * find and text to reach its views by id string. Names are resolved through DGResUtil.getResId, so
 * they must match existing layout and id resource names.
 */
package com.data.datasdk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.data.datasdk.util.DGResUtil;

/**
 * The SDK's popups: initView() shows a layout whose "dgyx_popup_close_btn" dismisses it.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected final Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so that EditTexts in subclass layouts can take keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public abstract void initView();

    protected View setLayout(String layout) {
        View view = LayoutInflater.from(activity).inflate(DGResUtil.getResId(layout, "layout"), null);
        setContentView(view);
        // Every layout passed here must contain this button. Without it, find returns null and
        // this line throws.
        find(view, "dgyx_popup_close_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    protected View find(View view, String id) {
        return view.findViewById(DGResUtil.getResId(id, "id"));
    }

    protected String text(View view, String id) {
        // The view must be an EditText. Trimming turns a blank field into "", which callers treat
        // as empty.
        return ((EditText) find(view, id)).getText().toString().trim();
    }

    /** Dismisses the popup; run when the server accepted what it sent. */
    protected final Runnable dismissOnSuccess = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
