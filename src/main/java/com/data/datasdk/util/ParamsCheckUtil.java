package com.data.datasdk.util;

import android.text.TextUtils;

import com.data.datasdk.modle.SDKParams;

public class ParamsCheckUtil {

    /**
     * False, with the reason in the log, when params is null or aid, site or key is empty.
     */
    public static boolean checkInitParams(SDKParams params) {
        // Checked in this order, so only the first failing field is logged. isEmpty treats null
        // and "" alike.
        if (params == null) {
            Debug.d("SDKParams is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getAid())) {
            Debug.d("aid is empty");
            return false;
        }
        if (TextUtils.isEmpty(params.getSite())) {
            Debug.d("site is empty");
            return false;
        }
        if (TextUtils.isEmpty(params.getKey())) {
            Debug.d("key is empty");
            return false;
        }
        return true;
    }
}
