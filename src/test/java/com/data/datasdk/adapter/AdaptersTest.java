/*
 * Robolectric tests for two list adapters, the earn-points rows and the mine-page grid. Each test
 * sets fixed data, inflates one row through getView, clicks a view in it, then checks the toast,
 * the popup window or the activity it starts. setUp starts the test server, clears the static
 * logged-in user so each test begins logged out, initialises DGGameSdk and puts an empty ListView
 * into a plain activity as the rows' parent. Tests that need a user call logIn first. The popup
 * helpers act on the latest popup, so they must run after the click that opened it.
 */
package com.data.datasdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.data.datasdk.DGGameSdk;
import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.activity.FragmentContainerActivity;
import com.data.datasdk.modle.EarnPoint;
import com.data.datasdk.modle.MineGrid;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.view.BindPhonePopupWindow;
import com.data.datasdk.view.ContactServicePopupWindow;
import com.data.datasdk.view.RealNamePopupWindow;
import com.data.datasdk.wz.WZServerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Class name of a fragment, used as a page target in the grid data and as the expected
     * fragment extra of the page that starts.
     */
    private static final String SIGN_IN_PAGE = "com.data.datasdk.fragment.SignInDetailFragment";
    private StandInServer server;
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // userInfo is static and outlives an activity, so without this a login from an earlier
        // test would carry over.
        MiniDataApplication.userInfo = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DGGameSdk.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), activity, null);
        list = new ListView(activity);
        activity.setContentView(list);
    }

    private void logIn() throws Exception {
        // Registering with a WeChat code also logs the user in; the wait covers the asynchronous
        // answer that sets userInfo.
        WZServerHelper.wzregister(activity, "wxcode-adapters");
        Wait.until("the login", () -> MiniDataApplication.userInfo != null);
    }

    private void click(BaseAdapter adapter, int row, String id) {
        // The adapter is attached first so the row is built with the list as its parent.
        list.setAdapter(adapter);
        // A null convertView makes the adapter inflate a fresh row on each call, so a click never
        // lands on an earlier row.
        adapter.getView(row, null, list).findViewById(DGResUtil.getResId(id, "id")).performClick();
        // Runs work the click posted to the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toastSays(String text) throws Exception {
        Wait.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next start of a page (the container activity), skipping other starts; null when none. */
    private Intent pageStarted() {
        Intent started;
        // Drains started-activity intents, skipping those with no component or for other classes;
        // the queue returns null once empty, which ends the loop.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null
                || !started.getComponent().getClassName().equals(FragmentContainerActivity.class.getName())));
        return started;
    }

    private EarnpointsAdapter earnPoints(StringBuilder tabs) {
        EarnpointsAdapter adapter = new EarnpointsAdapter(activity);
        // Row order fixes what each index means in the tests: 0 sign in, 1 share, 2 video, 3 task.
        adapter.setData(new ArrayList<>(Arrays.asList(new EarnPoint("签到", "每天签到领积分", "", 1),
                new EarnPoint("分享", "分享给好友", "", 2), new EarnPoint("看视频", "看视频领积分", "", 3),
                new EarnPoint("做任务", "下载试玩", "", 4))));
        // The listener receives the row's tab; clicking the task row appends "2", which
        // shareVideoAndTaskRows asserts.
        adapter.setListener(tab -> tabs.append(tab));
        return adapter;
    }

    @Test
    public void signInRowOpensTheSignInPageWhichSignsInOnTheServer() throws Exception {
        logIn();
        click(earnPoints(new StringBuilder()), 0, "dgyx_recommend_kfb_download_btn");
        // The page is built from the intent the click started, the way Android would launch it.
        Activity page = Robolectric.buildActivity(FragmentContainerActivity.class, pageStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(DGResUtil.getResId("dgyx_signin_btn", "id")).performClick();
        toastSays("签到成功");
        // The server remembers today's sign-in, so the second press answers that it is already
        // done.
        page.findViewById(DGResUtil.getResId("dgyx_signin_btn", "id")).performClick();
        toastSays("今天已经签到");
    }

    @Test
    public void shareVideoAndTaskRows() {
        StringBuilder tabs = new StringBuilder();
        EarnpointsAdapter adapter = earnPoints(tabs);
        click(adapter, 1, "dgyx_recommend_kfb_download_btn");
        // Sharing needs a login and this test has none, so the row toasts the login prompt.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        click(adapter, 2, "dgyx_recommend_kfb_download_btn");
        assertEquals("请去游戏内观看视频", ShadowToast.getTextOfLatestToast());
        click(adapter, 3, "dgyx_recommend_kfb_download_btn");
        assertEquals("2", tabs.toString());
    }

    private MineFragmentGridAdapter mineGrid() {
        MineFragmentGridAdapter adapter = new MineFragmentGridAdapter(activity);
        // Index 0 is bind phone, 1 real name, 2 contact service, 3 withdrawal, 4 switch account
        // and 5 points detail; only 3 and 5 carry a page name, and those open the container
        // activity.
        adapter.setData(new ArrayList<>(Arrays.asList(new MineGrid("绑定手机", android.R.drawable.ic_menu_call, ""),
                new MineGrid("实名认证", android.R.drawable.ic_menu_myplaces, ""),
                new MineGrid("联系客服", android.R.drawable.ic_menu_help, ""),
                new MineGrid("提现", android.R.drawable.ic_menu_send, SIGN_IN_PAGE),
                new MineGrid("切换账号", android.R.drawable.ic_menu_revert, ""),
                new MineGrid("积分明细", android.R.drawable.ic_menu_agenda, SIGN_IN_PAGE))));
        return adapter;
    }

    private PopupWindow popup() {
        // Robolectric records popups on the application, so this returns whichever popup showed
        // last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void type(String id, String text) {
        ((EditText) popup().getContentView().findViewById(DGResUtil.getResId(id, "id"))).setText(text);
    }

    private void press(String id) {
        popup().getContentView().findViewById(DGResUtil.getResId(id, "id")).performClick();
    }

    @Test
    public void realNameThroughThePopupThenTheAccountIsRealNamedAndWithdrawalOpensItsPage() throws Exception {
        logIn();
        MineFragmentGridAdapter adapter = mineGrid();
        click(adapter, 1, "wz_mine_item_rl");
        Wait.until("the real-name popup", () -> popup() instanceof RealNamePopupWindow && popup().isShowing());
        type("dgyx_realname_name_et", "张三");
        type("dgyx_realname_idcard_et", "11010519491231002X");
        press("dgyx_realname_submit_btn");
        toastSays("实名认证成功");
        // A successful submit dismisses the popup.
        assertFalse(popup().isShowing());

        // The same row now toasts that the account is real-named instead of opening the popup
        // again.
        click(adapter, 1, "wz_mine_item_rl");
        toastSays("此账号已经实名");
        click(adapter, 3, "wz_mine_item_rl");
        // Polled, since the withdrawal page may start after the click has returned.
        Wait.until("the withdrawal page", () -> pageStarted() != null);
    }

    @Test
    public void bindPhoneNeedsALoginThenBindsWithTheSmsCode() throws Exception {
        MineFragmentGridAdapter adapter = mineGrid();
        click(adapter, 0, "wz_mine_item_rl");
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

        logIn();
        click(adapter, 0, "wz_mine_item_rl");
        // Once logged in, the popup is showing right after the click, with no wait needed.
        assertTrue(popup() instanceof BindPhonePopupWindow && popup().isShowing());
        type("dgyx_bindphone_phone_et", "13800138000");
        press("dgyx_bindphone_getcode_btn");
        toastSays("验证码已发送");
        // smsTo returns the code the server issued to that number, so binding uses the code just
        // sent.
        type("dgyx_bindphone_code_et", server.smsTo("13800138000"));
        press("dgyx_bindphone_bind_btn");
        toastSays("绑定成功");
    }

    @Test
    public void contactSwitchAccountAndOtherPages() {
        MineFragmentGridAdapter adapter = mineGrid();
        click(adapter, 2, "wz_mine_item_rl");
        assertTrue(popup() instanceof ContactServicePopupWindow && popup().isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With WeChat's package present, the switch-account row goes on to a WeChat request,
        // answered here by a start of WXEntryActivity.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        click(adapter, 4, "wz_mine_item_rl");
        Intent answer;
        // Skips starts with no component until the first named one, which must be WXEntryActivity.
        do {
            answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (answer.getComponent() == null);
        assertEquals("com.evbelor.tuxi.zwhy.wxapi.WXEntryActivity", answer.getComponent().getClassName());

        click(adapter, 5, "wz_mine_item_rl");
        Intent page = pageStarted();
        // The title extra carries the grid label, and the fragment extra carries the grid's page
        // name.
        assertEquals("积分明细", page.getStringExtra(FragmentContainerActivity.EXTRA_TITLE));
        assertEquals(SIGN_IN_PAGE, page.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT));
    }
}
