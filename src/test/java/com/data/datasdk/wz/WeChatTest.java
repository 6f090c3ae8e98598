/*
 * Robolectric tests of WeChat login, app activation, share reporting and the game wrapper's init
 * and pay, all run against the test server. The test plays WeChat itself: installWeChat adds its
 * package so the SDK sees it installed, wxLogin makes the SDK start WXEntryActivity, and
 * answerFromWeChat creates that activity from the started intent. setUp resets the static user and
 * the activation flag, then inits DGGameSdk. server.received counts requests per host and path,
 * and the tests compare those counts before and after an action.
 */
package com.data.datasdk.wz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.data.datasdk.DGGameSdk;
import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.UserInfo;
import com.data.datasdk.wz.util.WxShareUtils;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;
import com.elvilia.toponlib.DGGameSdkTongJi;
import com.elvilia.toponlib.SDKParams;
import com.evbelor.tuxi.zwhy.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testutil.Reset;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private static final String WZ = StandInServer.WZ_HOST;
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        MiniDataApplication.userInfo = null;
        // isActiveSucc is static; clearing it lets the activation test see exactly one send rather
        // than none.
        DGAppInfo.isActiveSucc = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fully qualified because the imported SDKParams is the toponlib one, which is used with
        // DGGameSdkTongJi.
        DGGameSdk.getInstance().init(new com.data.datasdk.modle.SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), activity, null);
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer: the start of WXEntryActivity, or null. */
    private Intent weChatAnswer() {
        Intent started;
        // Drains the started-activity queue; starts of other activities are consumed and dropped
        // along the way.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && WXEntryActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Plays WeChat's answer: starts the activity it named, as Android starts it. */
    private void answerFromWeChat() {
        // Only onCreate is driven; no start or resume follows.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer()).create();
    }

    private UserInfo logInThroughWeChat() throws Exception {
        installWeChat();
        WxLoginAppcalition.wxLogin();
        answerFromWeChat();
        Wait.until("the login", () -> MiniDataApplication.userInfo != null);
        return MiniDataApplication.userInfo;
    }

    @Test
    public void weChatLoginRegistersOnTheServerAndLogsTheUserIn() throws Exception {
        UserInfo user = logInThroughWeChat();
        // isLogining stays true after a successful login, and the refused login below clears it.
        assertTrue(DGAppInfo.isLogining);

        // The server knows this uid and token: a second login with them succeeds, a wrong token fails.
        MiniDataApplication.userInfo = null;
        WZServerHelper.wzlogin(activity, user.getUid(), "wrong");
        // Waits for the request to reach the server and for isLogining to go false, so the refusal
        // has been handled before userInfo is checked.
        Wait.until("the refused login", () -> server.received(WZ, "/wz/api/login").size() > 0 && !DGAppInfo.isLogining);
        assertNull(MiniDataApplication.userInfo);
        WZServerHelper.wzlogin(activity, user.getUid(), user.getToken());
        Wait.until("the second login", () -> MiniDataApplication.userInfo != null);
        assertEquals(user.getToken(), MiniDataApplication.userInfo.getToken());
    }

    @Test
    public void aReplyWithAnotherStateIsIgnored() throws Exception {
        installWeChat();
        int registers = server.received(WZ, "/wz/api/register").size();
        WxLoginAppcalition.wxLogin();
        // This is set after wxLogin sent its request, so the answer that follows carries a
        // different state from the one now held.
        WxLoginAppcalition.mLoginState = "skit_wx_login_other";
        answerFromWeChat();
        // No wait can target an event that must not happen, so a fixed pause and a looper drain
        // give any register request time to arrive.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(registers, server.received(WZ, "/wz/api/register").size());
        assertNull(MiniDataApplication.userInfo);
    }

    @Test
    public void withoutWeChatLoginToastsAndSendsNothing() {
        WxLoginAppcalition.wxLogin();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Without WeChat installed, no start of WXEntryActivity is queued.
        assertNull(weChatAnswer());
    }

    @Test
    public void activationSucceedsOnceAndIsNotSentAgain() throws Exception {
        int before = server.received(WZ, "/wz/log/activate").size();
        WZServerHelper.active(activity);
        Wait.until("the activation", () -> DGAppInfo.isActiveSucc);
        WZServerHelper.active(activity);
        Thread.sleep(300);
        // Exactly one request arrives, because the second active call sends nothing once
        // isActiveSucc is set.
        assertEquals(before + 1, server.received(WZ, "/wz/log/activate").size());
    }

    @Test
    public void sharingAfterLoginReportsTheShareAndShowsTheSharesLeft() throws Exception {
        logInThroughWeChat();
        DGGameSdkTongJi.getInstance().shareWeb(activity, "https://share.example/a", "标题", "简介");
        Wait.until("the share answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // One share uses one of the day's SHARES_A_DAY, so the toast shows one fewer.
        assertEquals("今天剩余分享次数:" + (StandInServer.SHARES_A_DAY - 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDataWithoutLoginAsksToLogIn() {
        WxShareUtils.getShareData(activity);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameWrapperInitsTheSdkOnceAndDropsPayBeforeInit() throws Exception {
        // Clears the singletons so the wrapper is not yet initialised.
        Reset.singletons();
        int pays = server.received(StandInServer.SDK_HOST, "/sdk/pay").size();
        DGGameSdkTongJi.getInstance().pay(new DGPayParams());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The pay made before init never reaches the server.
        assertEquals(pays, server.received(StandInServer.SDK_HOST, "/sdk/pay").size());

        // Cleared so the assertion proves that init is what sets the key.
        DGAppInfo.key = null;
        DGGameSdkTongJi.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), activity, null);
        DGGameSdkTongJi.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, "other key"), activity, null);
        // The second init, with another key, leaves the first key in place.
        assertEquals(StandInServer.APP_KEY, DGAppInfo.key);
    }
}
