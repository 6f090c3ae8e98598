/*
 * Recomputes DGAppInfo.isLogining from MiniDataApplication.userInfo. The flag reflects userInfo
 * only as of the last changeStatu call, so changeStatu must run again whenever userInfo changes.
 */
package com.data.datasdk.callback;

import android.text.TextUtils;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.modle.DGAppInfo;

public class CallBackManager {

    public static class DGGameSdkCallBackManager {

        /**
         * 登陆状态改变: logged in while MiniDataApplication.userInfo has a uid.
         */
        public static void changeStatu() {
            DGAppInfo.isLogining = MiniDataApplication.userInfo != null
                    && !TextUtils.isEmpty(MiniDataApplication.userInfo.getUid());
        }
    }
}
