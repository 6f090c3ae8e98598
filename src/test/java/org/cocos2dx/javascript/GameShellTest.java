package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.data.datasdk.util.DGResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testutil.Reset;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Started anew in each setUp; tests ask it for the requests it received, by host and path.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The SDK splash is on unless a test turns it off, as the TopOn splash test does before it
        // launches.
        server.setSplash(true);
        // Nulls the JuHeAdSdk and DGGameSdkTongJi instances and zeroes the CheckFastClick
        // timestamps, which would otherwise carry over from an earlier test in the same JVM.
        Reset.singletons();
    }

    @Test
    public void theLauncherReachesTheGameThroughTheSdkSplash() throws Exception {
        // With the SDK splash on, the launcher's only next screen is the game, so the path holds
        // just AppActivity.
        assertEquals("[AppActivity]", StartApp.launch().toString());
        // The splash showed the server's image, which Glide loaded into its view.
        ImageView splash = StartApp.launcher.findViewById(DGResUtil.getResId("dgyx_splash_iv", "id"));
        // The drawable's string is the failure message, so a failed run shows what the view held
        // instead.
        assertTrue(String.valueOf(splash.getDrawable()), splash.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void withoutAnSdkSplashTheLauncherGoesThroughTheTopOnSplash() throws Exception {
        server.setSplash(false);
        // Without the SDK splash, the path goes through SplashActivity before it reaches the game.
        assertEquals("[SplashActivity, AppActivity]", StartApp.launch().toString());
    }

    @Test
    public void aSecondGameScreenInOneProcessClosesCleanly() {
        // Has no assertions: the test passes when a second create and destroy in the same process
        // throws nothing, with the first instance's static state left behind.
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
    }

    /**
     * Each script the bridge evaluates is logged under "JsEval". Robolectric clears ShadowLog
     * between tests, so the list holds only this test's scripts, in the order they ran.
     */
    private List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JsEval")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    private JsBridge game() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the work that setup posted to the main thread before the static bridge is read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppActivity.jsBridge;
    }

    @Test
    public void payGetsTheOrderIdFromTheOrderServerAndSendsTheSdkPay() throws Exception {
        JsBridge bridge = game();
        // A baseline count is taken because earlier requests may already be recorded, so the new
        // pay is the one at this index.
        int pays = server.received(StandInServer.SDK_HOST, "/sdk/pay").size();
        bridge.pay(8);
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until("the SDK pay", () -> server.received(StandInServer.SDK_HOST, "/sdk/pay").size() == pays + 1);
        String orderId = server.received(StandInServer.SDK_HOST, "/sdk/pay").get(pays).params.get("cp_order_id");
        // Exactly one script is expected, and it hands the cp_order_id that the SDK pay carried
        // back to the game through GetDingDan.
        assertEquals("[GameD.androidSend.GetDingDan('" + orderId + "');]", scripts().toString());
        // Goods 8 goes out with pid "1008".
        assertEquals("1008", server.received(StandInServer.SDK_HOST, "/sdk/pay").get(pays).params.get("pid"));
    }

    @Test
    public void payWithoutSuchGoodsFails() {
        JsBridge bridge = game();
        // Both 0 and 13 must fail, each adding one buyFaild script in call order.
        bridge.pay(0);
        bridge.pay(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[GameD.androidSend.buyFaild();, GameD.androidSend.buyFaild();]", scripts().toString());
    }

    @Test
    public void aWatchedVideoTellsTheGame() {
        JsBridge bridge = game();
        bridge.videoAD();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATRewardVideoAd.PLAY_MILLIS));
        assertEquals("[GameD.androidSend.playADSuccess();]", scripts().toString());
    }

    @Test
    public void statisticsReachTalkingData() {
        JsBridge bridge = game();
        bridge.tongji("shop_open");
        bridge.tongjiBeginLevel("level1");
        bridge.tongjiFailedLevel("level1", "timeout");
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            events.add(item.msg);
        }
        // Uses containsAll rather than equals, so other TalkingData lines in the log do not fail
        // the test.
        assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList(
                "event shop_open", "mission begin level1", "mission failed level1 timeout")));
    }
}
