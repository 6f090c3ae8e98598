/*
 * Turns a DGPayParams into the pay request. beginPay copies each field into a string map and hands
 * it to DGServerHelper.post, which adds the common fields, uid, token and sign. The answer's msg
 * is shown as a toast.
 */
package com.data.datasdk.payment;

import android.app.Activity;

import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.Debug;

import java.util.HashMap;

public class ChargeManager {

    /**
     * Sends the signed order to the SDK server and shows its answer.
     */
    public static void beginPay(final Activity activity, DGPayParams payParams) {
        // A null activity is only logged: nothing is sent and the caller gets no answer.
        if (activity == null) {
            Debug.d("支付失败: SDK未初始化");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf writes an unset field as "null" instead of leaving the key out.
        params.put("cp_order_id", String.valueOf(payParams.getCp_order_id()));
        params.put("pid", String.valueOf(payParams.getPid()));
        params.put("pname", String.valueOf(payParams.getPname()));
        params.put("count", String.valueOf(payParams.getCount()));
        params.put("unitprice", String.valueOf(payParams.getUnitprice()));
        params.put("ext", String.valueOf(payParams.getExt()));
        params.put("roleid", String.valueOf(payParams.getRoleid()));
        params.put("zoneid", String.valueOf(payParams.getZoneid()));
        params.put("zonename", String.valueOf(payParams.getZonename()));
        DGServerHelper.post(activity, "pay", params, DGServerHelper.toastAnswer(activity, null));
    }
}
