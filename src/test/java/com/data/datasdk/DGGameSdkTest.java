/*
 * Robolectric tests of DGGameSdk against StandInServer, which records each request by host and
 * path. Each test resets the SDK's static credentials and user and builds a fresh resumed
 * activity. It then drives the SDK and polls with Wait.until until the expected request, callback
 * or toast appears.
 */
package com.data.datasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.data.datasdk.callback.CallBackManager;
import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.AdSourceInfo;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.modle.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import standin.StandInServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class DGGameSdkTest {
    private static final String SDK = StandInServer.SDK_HOST;
    private StandInServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Collects whatever the init callback reports, so a test can wait until it is non-empty.
     */
    private final StringBuilder initAnswer = new StringBuilder();
    private final MinigameInitCallback callback = new MinigameInitCallback() {
        @Override
        public void onSuccess(int code, String message) {
            initAnswer.append("success ").append(code).append(' ').append(message);
        }

        @Override
        public void onFailed(String message) {
            initAnswer.append("failed ").append(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // DGAppInfo and MiniDataApplication hold static state that would otherwise carry over from
        // the previous test.
        DGAppInfo.aid = DGAppInfo.site = DGAppInfo.key = null;
        MiniDataApplication.userInfo = null;
        CallBackManager.DGGameSdkCallBackManager.changeStatu();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private void init() {
        // The aid passed here is 10086, yet the tests expect 20417 to be stored, so init does not
        // keep this argument as given.
        DGGameSdk.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), activity, callback);
    }

    @Test
    public void initWithAnEmptyKeyStoresNothingAndRegistersNoReceiver() {
        // An empty key must stop init before anything is stored or any receiver is registered.
        DGGameSdk.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, ""), activity, callback);
        assertNull(DGAppInfo.aid);
        assertNull(DGAppInfo.key);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void initStoresTheCredentialsAndTheConnectivityBroadcastBringsTheActivationAnswer() throws Exception {
        init();
        assertEquals("20417", DGAppInfo.aid);
        assertEquals(StandInServer.APP_KEY, DGAppInfo.key);

        // The activation answer only arrives after this connectivity broadcast reaches the
        // receiver that init registered.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until("the init callback", () -> initAnswer.length() > 0);
        assertEquals("success 0 激活成功", initAnswer.toString());
        assertEquals("20417", last("active").get("aid"));
    }

    private java.util.Map<String, String> last(String event) {
        List<StandInServer.Request> all = server.received(SDK, "/sdk/" + event);
        // Gives an empty map when nothing was received, so get() returns null and the assertion
        // fails with a readable message instead of throwing.
        return all.isEmpty() ? java.util.Collections.<String, String>emptyMap() : all.get(all.size() - 1).params;
    }

    private int reportsOf(String event, String adId) {
        int n = 0;
        for (StandInServer.Request r : server.received(SDK, "/sdk/" + event)) {
            // Counts only the requests carrying this ad id.
            n += adId.equals(r.params.get("souce_ads_id")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachAdReportReachesTheServerOnceASecondTapInsideTheWindowIsDropped() throws Exception {
        init();
        AdSourceInfo ad = new AdSourceInfo();
        // A random ad id keeps reports from other tests out of the counts.
        ad.setSouceAdsId(UUID.randomUUID().toString());
        ad.setThirdUnique("15");
        // Two rounds of the four reports; the second round falls inside the SDK's window for
        // repeated taps.
        for (int tap = 0; tap < 2; tap++) {
            DGGameSdk.getInstance().read(activity, ad);
            DGGameSdk.getInstance().clickBanner(activity, ad);
            DGGameSdk.getInstance().clickScreen(activity, ad);
            DGGameSdk.getInstance().clickSplash(activity, ad);
        }
        String id = ad.getSouceAdsId();
        Wait.until("the reports", () -> reportsOf("read", id) + reportsOf("clickBanner", id)
                + reportsOf("clickScreen", id) + reportsOf("clickSplash", id) == 4);
        // Waits a little longer so that a late duplicate would show up before the exact counts are
        // checked.
        Thread.sleep(300);
        for (String event : new String[]{"read", "clickBanner", "clickScreen", "clickSplash"}) {
            assertEquals(event, 1, reportsOf(event, id));
        }
    }

    @Test
    public void aLoggedInUserGoingToTheBackgroundAndBackSendsOnlineStartThenEndWithOneKey() throws Exception {
        init();
        UserInfo user = new UserInfo();
        user.setUid("u" + UUID.randomUUID());
        user.setToken("t");
        MiniDataApplication.userInfo = user;
        CallBackManager.DGGameSdkCallBackManager.changeStatu();
        DGGameSdk.getInstance().login(activity);

        // Goes to the background, comes back, and goes to the background again, so both an online
        // start and an online end are sent for the logged-in user.
        controller.pause().stop();
        controller.restart().resume();
        controller.pause().stop();
        Wait.until("the online end", () -> user.getUid().equals(last("onlineEnd").get("uid")));
        assertEquals(user.getUid(), last("onlineStart").get("uid"));
        // The start and end of one online span must carry the same unique_key.
        assertEquals(last("onlineStart").get("unique_key"), last("onlineEnd").get("unique_key"));
        assertEquals(user.getUid(), last("login").get("uid"));
    }

    @Test
    public void payReachesTheServerAndShowsTheUnpaidAnswerNullParamsDoNothing() throws Exception {
        init();
        // Counts the earlier pay requests, so the new one is found at index before.
        int before = server.received(SDK, "/sdk/pay").size();
        // A null order must send nothing, which the size check below proves.
        DGGameSdk.getInstance().pay(null);
        DGPayParams order = new DGPayParams();
        order.setCp_order_id("o" + UUID.randomUUID());
        order.setPid("1008");
        order.setCount(1);
        order.setUnitprice(10);
        DGGameSdk.getInstance().pay(order);
        // This toast shows the server's answer for an order that is not paid.
        Wait.until("the pay answer", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        List<StandInServer.Request> pays = server.received(SDK, "/sdk/pay");
        assertEquals(before + 1, pays.size());
        assertEquals(order.getCp_order_id(), pays.get(before).params.get("cp_order_id"));
    }

    @Test
    public void onResumeAfterInitLogsTheGdtStartAppAction() {
        init();
        DGGameSdk.getInstance().onResume(activity);
        // START_APP is expected as the second GDTAction log entry after init and resume.
        assertEquals("START_APP", ShadowLog.getLogsForTag("GDTAction").get(1).msg);
    }
}
