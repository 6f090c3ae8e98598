/*
 * Bridges the game script and native SDKs. Each @JavascriptInterface method moves ad work onto the
 * UI thread, and every result goes back to the Cocos JS runtime through evalString inside
 * runOnGLThread. A purchase posts the goods id and package name to an order server and checks the
 * reply against the local product tables. It then sends the order id to the script and hands the
 * payment parameters to the payment SDK. Statistics calls pass through to TDUtil, which drops them
 * until it has been initialised.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.data.datasdk.modle.DGPayParams;
import com.elvilia.toponlib.DGGameSdkTongJi;
import com.elvilia.toponlib.JuHeAdListener;
import com.elvilia.toponlib.JuHeAdSdk;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.util.SDKDemoUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private String TAG = "qygad_JsBridge";

    private AppActivity mActivity;
    private WebView webkitWebview;


    private boolean isX5 = false;
    private boolean videoIsShowing = false;


    /**
     * pid, pName and pPrice are parallel tables indexed by payId. Index 0 is a blank slot that pay
     * refuses, so valid ids are 1 to 12; for example, payId 9 means goods "1009", name "1800钻石"
     * and price 30.
     */
    private String[] pid = new String[]{"",
            "1001",
            "1002",
            "1003",
            "1004",
            "1005",
            "1006",
            "1007",
            "1008",
            "1009",
            "1010",
            "1011",
            "1012"
    };
    private String[] pName = new String[]{"",
            "超值周卡",
            "超值周卡",
            "超值月卡",
            "至尊卡",
            "特惠礼包",
            "特惠礼包",
            "特惠礼包",
            "500钻石",
            "1800钻石",
            "4500钻石",
            "12800钻石",
            "80000钻石"
    };
    /**
     * Whole-unit prices; pay compares each one with the unitprice the order server returns.
     */
    private int[] pPrice = new int[]{0, 1, 5, 2, 88, 1, 3, 6, 10, 30, 68, 128, 648};

    /**
     * The activity is kept for posting to its UI and GL threads, for its package name, and for
     * finishing it on exit.
     */
    public JsBridge(AppActivity act) {
        this.isX5 = false;
        mActivity = act;
    }

    void closeCurBanner() {
        JuHeAdSdk.getInstance().closeBanner();
    }

    /**
     * The success callback runs on the GL thread so the script call executes on the engine's
     * thread, not the ad SDK's.
     */
    private void videoSuccess() {
        Log.e(TAG, "videosuccess");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameD.androidSend.playADSuccess();");
            }
        });
    }

    /**
     * Shows a rewarded video on the UI thread. showSuccess leads to playADSuccess and showFailed
     * to videoFailed; close reports nothing.
     */
    @JavascriptInterface
    public void videoAD() {
        Log.d(TAG, "js调用java视频广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeAdSdk.getInstance().showVideo(new JuHeAdListener() {
                    @Override
                    public void close() {
                    }

                    @Override
                    public void showSuccess() {
                        videoSuccess();
                    }

                    @Override
                    public void showFailed() {
                        videoFailed();
                    }
                });
            }
        });
    }

    /**
     * Failure is reported to window.HeJiAd.videoFailed, a different script object from the one
     * used on success.
     */
    private void videoFailed() {
        Log.e(TAG, "videoFailed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.HeJiAd.videoFailed();");
            }
        });
    }

    /**
     * Shows an interstitial ad. Only showSuccess is forwarded, to a method with an empty body, so
     * the script never gets a callback for any outcome.
     */
    @JavascriptInterface
    public void showAD() {
        Log.d(TAG, "JS调Java插屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeAdSdk.getInstance().showChaPing(new JuHeAdListener() {
                    @Override
                    public void showSuccess() {
                        showInterstitialSuccess();
                    }

                    @Override
                    public void showFailed() {

                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });
    }

    private void showInterstitialSuccess() {

    }
    //退出游戏
    @JavascriptInterface
    public void quitgame() {
        // Finishes the activity, then ends the whole process with status 0; exitGame does the same
        // with status 1.
        mActivity.finish();
        System.exit(0);

    }

    @JavascriptInterface
    public void closeBanner() {
        Log.e(TAG, "JS调Java的hideBanner");
        // Both banner calls hide the system navigation UI first, on the UI thread, before touching
        // the banner.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKDemoUtils.hideBottomUIMenu(mActivity);
                closeCurBanner();
            }
        });
    }


    @JavascriptInterface
    public void showBanner() {
        Log.e(TAG, "JS调Java的Banner广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKDemoUtils.hideBottomUIMenu(mActivity);
                // All three banner listener callbacks are empty, so the script gets no result from
                // a banner.
                JuHeAdSdk.getInstance().showBanner(new JuHeAdListener() {
                    @Override
                    public void showFailed() {

                    }

                    @Override
                    public void close() {

                    }

                    @Override
                    public void showSuccess() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public boolean showGGBtn(int type) {
        Log.d(TAG, "JS调Java按钮判断了=====>" + type);
        return true;
    }


    @JavascriptInterface
    public void pay(int payId) {
        Log.d(TAG, "支付id" + payId);
        // payId 0 and anything from 13 up fail at once, before any network call.
        if (payId == 0 || payId >= pid.length) {
            payFaild();
            return;

        }
        String packageName = mActivity.getPackageName();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", pid[payId]);
        params.put("packageName", packageName);

        // A blocking request; submitPostData returns "" on a non-200 reply or an IO error, and
        // both cases end in payFaild.
        String result = submitPostData("https://203.0.113.10:18201/createOrder", params, "utf-8");
        Log.e("app", result);
        if (TextUtils.isEmpty(result)) {
            payFaild();
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                // The reply must have code 1 and a non-empty data field. data is itself a JSON
                // string, so it is parsed a second time.
                int resultCode = resultJson.optInt("code", -1);
                String data = resultJson.optString("data", "");

                if (resultCode != 1 || TextUtils.isEmpty(data)) {
                    payFaild();
                } else {
                    JSONObject dataJson = new JSONObject(data);


                    String cp_order_id = dataJson.optString("cp_order_id");

                    String ext = dataJson.optString("ext");

                    String zoneid = dataJson.optString("zoneid");

                    double unitprice = dataJson.optDouble("unitprice");

                    // This local pid hides the field, so the check below reads the table as
                    // this.pid. For payId 9 the reply must hold pid "1009" and unitprice 30; 30.0
                    // passes because the int widens to a double, while 29.9 or "1008" fails.
                    String pid = dataJson.optString("pid");

                    // The reply's goods and price must be the ones asked for, as the local tables give them.
                    if (TextUtils.isEmpty(cp_order_id) ||
                            TextUtils.isEmpty(pid) || unitprice <= 0.0d
                            || !pid.equals(this.pid[payId]) || unitprice != pPrice[payId]
                    ) {
                        payFaild();
                        return;
                    }
                    // The script gets the order id before the payment SDK is started.
                    sendOrder(cp_order_id);
                    //调用支付接口
                    DGPayParams payParams = new DGPayParams();
                    payParams.setExt(ext);
                    payParams.setCp_order_id(cp_order_id);
                    // Count is fixed at 1, so the charged total equals unitprice.
                    payParams.setCount(1);
                    payParams.setUnitprice(unitprice);
                    payParams.setPname(pName[payId]);
                    payParams.setPid(pid);
                    // The role id is the TalkingData device id plus "RY". The server's zoneid
                    // fills both the zone name and the zone id.
                    payParams.setRoleid(TalkingDataGA.getDeviceId() + "RY");
                    payParams.setZonename(zoneid);
                    payParams.setZoneid(zoneid);
                    DGGameSdkTongJi.getInstance().pay(payParams);

                }
            } catch (JSONException e) {
                // Malformed JSON in either layer is reported as a failed purchase.
                e.printStackTrace();
                payFaild();
            }
        }
    }

    /**
     * Escapes the id so it stays one single-quoted JS string. Backslashes are doubled first so the
     * escapes added after them are not doubled again; for example, a'b becomes a\'b.
     */
    private void sendOrder(String cp_order_id) {
        // 转义后放入JS单引号字符串
        String escapedId = cp_order_id.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The placeholder ORDERID is replaced with the escaped id.
        final String evalJs = "GameD.androidSend.GetDingDan('ORDERID');"
                .replace("ORDERID", escapedId);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalJs);
            }
        });
    }

    /**
     * Sends params as a form-encoded POST with 10-second connect and read timeouts. It returns the
     * body text only for HTTP 200 and "" otherwise.
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {

        // After URL encoding the values, the body is ASCII, so getBytes with the default charset
        // gives the same bytes whatever that charset is.
        byte[] data = getRequestData(params, encode).toString().getBytes();//获得请求体
        try {
            URL url = new URL(strUrlPath);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);     //设置连接超时时间
            httpURLConnection.setReadTimeout(10000);        //设置读取超时时间
            httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
            httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
            httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据
            httpURLConnection.setUseCaches(false);               //不使用缓存
            //设置请求体的类型
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            //获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.close();

            int responseCode = httpURLConnection.getResponseCode();            //获得服务器的响应码
            // Any status other than 200 skips reading, disconnects and falls through to "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                // The finally block closes the stream and disconnects even if reading throws.
                try {
                    return dealResponseResult(inputStream);                     //处理服务器的响应结果
                } finally {
                    inputStream.close();
                    httpURLConnection.disconnect();
                }
            }
            httpURLConnection.disconnect();
        } catch (IOException e) {
        }

        return "";
    }

    /**
     * Joins entries as key=value& and then drops the trailing "&". HashMap order is not fixed, so
     * the body may be "packageName=x&goodsId=1009". An empty map makes deleteCharAt(-1) throw,
     * which is caught, and the empty buffer is returned.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * Reads in 1024-byte chunks until end of stream. An IO error partway returns what was read so
     * far, decoded with the default charset.
     */
    public static String dealResponseResult(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    /**
     * Both purchase results are delivered to the script on the GL thread.
     */
    public void paySuccess() {//支付成功调用接口
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameD.androidSend.buySuccess();");
            }
        });
    }

    public void payFaild() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameD.androidSend.buyFaild();");
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        mActivity.finish();
        System.exit(1);
    }

    //------------------统计接口------------------------

    /*
     *计数统计
     */
    @JavascriptInterface
    public void tongji(String name) {
        Log.d(TAG, "JS调Java的统计=====>" + name);
        TDUtil.getInstance().event(name);
    }

    /*
     * 关卡统计
     */

    @JavascriptInterface
    public void tongjiBeginLevel(String name) {
        Log.d(TAG, "onBegin" + name);
        TDUtil.getInstance().onLevelBegin(name);
    }

    @JavascriptInterface
    public void tongjiCompletedLevel(String name) {
        Log.d(TAG, "onCompleted" + name);

        TDUtil.getInstance().onLevelComplete(name);
    }

    @JavascriptInterface
    public void tongjiFailedLevel(String name, String cause) {
        Log.d(TAG, "onFailed" + name + "cause" + cause);
        TDUtil.getInstance().onLevelFailed(name, cause);
    }

    @JavascriptInterface
    public void tongjiFailedLevel(String name) {
        TDUtil.getInstance().onLevelFailed(name, "");
    }
}
