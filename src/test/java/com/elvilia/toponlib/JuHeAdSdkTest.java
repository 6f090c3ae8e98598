/*
 * Robolectric tests of JuHeAdSdk's video, interstitial and banner ads, which show through the
 * ATSDK ad library classes and report events to the SDK host at "/sdk/" plus the event name. Each
 * test starts the test server, resets singletons, fixes the device's ANDROID_ID and inits
 * DGGameSdkTongJi. initAds then inits the ad SDK on the application and on the activity, in that
 * order. The listener appends one token per callback to results, so a single string checks both
 * which callbacks came and how many; reports counts server requests so tests can compare before
 * and after.
 */
package com.elvilia.toponlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdDialog;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testutil.Reset;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class JuHeAdSdkTest {
    private static final String SDK = StandInServer.SDK_HOST;
    private StandInServer server;
    private Application app;
    private Activity activity;
    private final StringBuilder results = new StringBuilder();
    private final JuHeAdListener listener = new JuHeAdListener() {
        @Override
        public void showSuccess() {
            results.append("success;");
        }

        @Override
        public void showFailed() {
            results.append("failed;");
        }

        @Override
        public void close() {
            results.append("close;");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Reset.singletons();
        app = RuntimeEnvironment.getApplication();
        // Gives every test the same ANDROID_ID value, so the device id read from it does not vary
        // between tests.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DGGameSdkTongJi.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), activity, null);
    }

    private void initAds() {
        // The last argument false keeps test mode off; testModeRegistersThisDeviceAsTestDevice
        // passes true instead.
        JuHeAdSdk.getInstance().initOnApplication(app, "a5f0d7c3b", "topon-key", false);
        // The three ids name the banner, interstitial and video placements, and they come back as
        // souce_ads_id in the reports.
        JuHeAdSdk.getInstance().initOnActivity(activity, "b_banner", "b_chaping", "b_video");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int reports(String event) {
        return server.received(SDK, "/sdk/" + event).size();
    }

    /**
     * Depth-first search from root, with root included, returning the first view of the given type
     * or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void videoReportsReadtryThenOnTheRewardReportsReadAndSucceedsASecondTapIsIgnored() throws Exception {
        initAds();
        int readtries = reports("readtry");
        int reads = reports("read");
        JuHeAdSdk.getInstance().showVideo(listener);
        // The second tap comes while the first video is showing, and results must still hold only
        // one success.
        JuHeAdSdk.getInstance().showVideo(listener);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
        // The silent reload after the reward fails: this caller, already answered, hears nothing of it.
        Reset.field(ATSDK.class, "initApp").set(null, null);
        // Advancing the main looper clock by the play length lets the video finish and grant the
        // reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATRewardVideoAd.PLAY_MILLIS));
        assertEquals("success;", results.toString());
        // Waits for both reports, then pauses and checks that readtry rose by exactly one,
        // catching any extra report from the second tap or the failed reload.
        Wait.until("the reports", () -> reports("read") == reads + 1 && reports("readtry") >= readtries + 1);
        Thread.sleep(300);
        assertEquals(readtries + 1, reports("readtry"));
        // get(reads) picks the first read request made during this test.
        assertEquals("b_video", server.received(SDK, "/sdk/read").get(reads).params.get("souce_ads_id"));
    }

    @Test
    public void videoBeforeTheAdSdkIsInitialisedFails() {
        // Only the activity half is inited; without initOnApplication the video fails at once.
        JuHeAdSdk.getInstance().initOnActivity(activity, "b_banner", "b_chaping", "b_video");
        shadowOf(Looper.getMainLooper()).idle();
        JuHeAdSdk.getInstance().showVideo(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed;", results.toString());
    }

    @Test
    public void interstitialShowsAndAClickOnItReportsClickScreen() throws Exception {
        initAds();
        int clicks = reports("clickScreen");
        JuHeAdSdk.getInstance().showChaPing(listener);
        assertEquals("success;", results.toString());
        ((AdDialog) ShadowDialog.getLatestDialog()).ad.performClick();
        Wait.until("the click report", () -> reports("clickScreen") == clicks + 1);
        assertEquals("b_chaping", server.received(SDK, "/sdk/clickScreen").get(clicks).params.get("souce_ads_id"));
    }

    @Test
    public void bannerShowsInTheActivityAClickReportsClickBannerAndCloseBannerEmptiesIt() throws Exception {
        initAds();
        int clicks = reports("clickBanner");
        JuHeAdSdk.getInstance().showBanner(listener);
        shadowOf(Looper.getMainLooper()).idle();
        ATBannerView banner = find(activity.getWindow().getDecorView(), ATBannerView.class);
        // The container is kept because closeBanner removes the banner from it.
        ViewGroup container = (ViewGroup) banner.getParent();
        assertEquals("success;", results.toString());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Wait.until("the click report", () -> reports("clickBanner") == clicks + 1);

        JuHeAdSdk.getInstance().closeBanner();
        // An empty container shows that closeBanner removed the banner view.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void testModeRegistersThisDeviceAsTestDevice() {
        JuHeAdSdk.getInstance().initOnApplication(app, "a5f0d7c3b", "topon-key", true);
        assertEquals("当前是测试模式，设置测试设备：成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5IsLowerCaseHex() {
        // A well-known digest of "abc", checking that the output is 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JuHeAdSdk.md5("abc"));
    }
}
