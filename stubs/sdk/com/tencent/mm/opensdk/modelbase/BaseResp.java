/*
 * Stand-in for the WeChat open SDK's response base class (see IWXAPI).
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        /**
         * Only ERR_OK is defined here; the SDK also defines negative failure codes, such as
         * ERR_USER_CANCEL.
         */
        int ERR_OK = 0;
    }
}
