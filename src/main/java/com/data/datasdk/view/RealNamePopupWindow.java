/*
 * Collects a name and an ID card number, checks that both are filled, and posts them as "realname"
 * through DGServerHelper. The popup closes on a successful answer.
 */
package com.data.datasdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.SDKUtil;

import java.util.HashMap;

/**
 * 实名认证: the real name and the ID card number, sent to the SDK server.
 */
public class RealNamePopupWindow extends BasePopupWindow {

    public RealNamePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        final View view = setLayout("dgyx_popup_realname");
        find(view, "dgyx_realname_submit_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text(view, "dgyx_realname_name_et");
                String idCard = text(view, "dgyx_realname_idcard_et");
                // Blank fields count as empty after trimming, so no request is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    SDKUtil.showToast(activity, "请输入姓名和身份证号");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                // The server field for the ID card number is id_card.
                params.put("id_card", idCard);
                DGServerHelper.post(activity, "realname", params, DGServerHelper.toastAnswer(activity, dismissOnSuccess));
            }
        });
    }
}
