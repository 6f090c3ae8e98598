package com.data.datasdk.view;

import android.app.Activity;

/**
 * 联系客服: the service contacts and a close button.
 */
public class ContactServicePopupWindow extends BasePopupWindow {

    public ContactServicePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Static content; only the close button wired by setLayout acts.
        setLayout("dgyx_popup_contact");
    }
}
