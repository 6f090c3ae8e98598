/*
 * Two buttons share the phone field: one asks the server to send a code, the other sends phone and
 * code to bind. Both read the fields at click time, so binding uses whatever phone is entered
 * then, not necessarily the one the code went to.
 */
package com.data.datasdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.SDKUtil;

import java.util.HashMap;

/**
 * 绑定手机: the phone number, a code sent to it by SMS, and the bind button.
 */
public class BindPhonePopupWindow extends BasePopupWindow {

    public BindPhonePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        final View view = setLayout("dgyx_popup_bindphone");
        find(view, "dgyx_bindphone_getcode_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(view, "dgyx_bindphone_phone_et");
                // Whitespace-only input counts as empty, because text() trims.
                if (TextUtils.isEmpty(phone)) {
                    SDKUtil.showToast(activity, "请输入手机号");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                // No dismiss action is passed here, unlike the bind request, so asking for a code
                // does not close the popup.
                DGServerHelper.post(activity, "sendcode", params, DGServerHelper.toastAnswer(activity, null));
            }
        });
        find(view, "dgyx_bindphone_bind_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(view, "dgyx_bindphone_phone_et");
                String code = text(view, "dgyx_bindphone_code_et");
                // Both fields are required, and if either is empty no request goes out.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    SDKUtil.showToast(activity, "请输入手机号和验证码");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("code", code);
                DGServerHelper.post(activity, "bindphone", params, DGServerHelper.toastAnswer(activity, dismissOnSuccess));
            }
        });
    }
}
