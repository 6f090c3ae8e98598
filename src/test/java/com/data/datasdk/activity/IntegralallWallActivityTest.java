/*
 * Robolectric tests of the integral wall screen's task list, where each row's button label comes
 * from the download folder and the installed packages. An installed package gives the open label
 * even when its APK file is also present, an APK file alone gives the install label, and anything
 * else gives the download label. Each test starts the test server and makes the download folder,
 * builds the activity with open(), and reads labels through button(), which lays the list out
 * first. The @After step empties the folder so files made by one test do not change another test's
 * labels.
 */
package com.data.datasdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;


import com.data.datasdk.DGGameSdk;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.download.dbcontrol.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class IntegralallWallActivityTest {
    private static final String OTHER_APP = "com.xgm.atm.cyhz";
    private ActivityController<IntegralallWallActivity> controller;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // createNewFile in the tests needs this folder to exist, or it throws IOException.
        new File(FileHelper.dowloadFilePath).mkdirs();
    }

    @After
    public void clearDownloads() {
        for (File f : new File(FileHelper.dowloadFilePath).listFiles()) {
            f.delete();
        }
    }

    private void open() {
        // setup() drives the activity through create, start and resume, so the list and its
        // adapter exist before any test reads them.
        controller = Robolectric.buildActivity(IntegralallWallActivity.class).setup();
        list = controller.get().findViewById(DGResUtil.getResId("wz_integralallwall_listview", "id"));
    }

    /** The button of a task's row, after the list has laid out its rows. */
    private Button button(int task) {
        // Runs posted main-thread work first, so a label change after a download, broadcast or
        // refresh is in the rows before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A ListView has no child rows until it is measured and laid out; 480 by 1600 pixels
        // leaves room for the header and both task rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Child views start with the header views, so with one header task 1 is child 2; this
        // holds only while the list is scrolled to its top.
        View row = list.getChildAt(list.getHeaderViewsCount() + task);
        return row.findViewById(DGResUtil.getResId("dgyx_download_btn", "id"));
    }

    private void touch(int action, float y) {
        list.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void statesComeFromTheDownloadFolderAndInstalledAppsInstalledWinning() throws Exception {
        // Both tasks get an APK file, yet task 0 must still show open, which shows the installed
        // state takes priority over the file.
        new File(FileHelper.dowloadFilePath + "9513453615645.apk").createNewFile();
        new File(FileHelper.dowloadFilePath + "22222222222222.apk").createNewFile();
        open();
        // getCount includes header rows, so they are subtracted to count only tasks.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first task is this app itself, installed.
        assertEquals("打开", button(0).getText().toString());
        assertEquals("安装", button(1).getText().toString());
    }

    @Test
    public void downloadThenInstallTurnTheRowToInstallThenOpen() throws Exception {
        open();
        assertEquals("下载", button(1).getText().toString());
        button(1).performClick();

        // The first started service intents may lack the "task" extra; the loop skips them until
        // it reaches the one the click sent.
        Intent started = shadowOf(controller.get()).getNextStartedService();
        while (!started.hasExtra("task")) {
            // The application's own start of the service comes first.
            started = shadowOf(controller.get()).getNextStartedService();
        }
        // The service is built from that intent and given one start command, which runs the
        // download.
        Robolectric.buildService(com.data.datasdk.util.download.DownLoadService.class, started).create().startCommand(0, 1);
        // Polls the label, since the download finishes off the test thread.
        Wait.until("the download", () -> "安装".contentEquals(button(1).getText()));
        // The saved file must hold exactly this UTF-8 text, which ties the bytes written to the
        // file named for task 1.
        byte[] apk = Files.readAllBytes(new File(FileHelper.dowloadFilePath + "22222222222222.apk").toPath());
        assertEquals("APK/1006/CS-437.apk", new String(apk, "UTF-8"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = OTHER_APP;
        shadowOf(controller.get().getPackageManager()).installPackage(installed);
        // DGGameSdk.init registers the install receiver.
        DGGameSdk.getInstance().init(new SDKParams("10086", StandInServer.APP_SITE, StandInServer.APP_KEY), controller.get(), null);
        // The data URI carries the package name in the package: scheme that ACTION_PACKAGE_ADDED
        // uses.
        controller.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OTHER_APP)));
        // Runs the queued broadcast delivery before the label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("打开", button(1).getText().toString());
    }

    @Test
    public void pullingDownAndLettingGoRebuildsTheListWithoutDuplicates() throws Exception {
        open();
        assertEquals("下载", button(1).getText().toString());
        // This file is made after the screen opened, so only a refresh can turn the row to
        // install.
        new File(FileHelper.dowloadFilePath + "22222222222222.apk").createNewFile();
        pullToRefresh();
        // There are still two tasks after the refresh, because rebuilding replaces rows rather
        // than adding them.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("安装", button(1).getText().toString());

        // A package installed since the screen opened shows on the next refresh.
        PackageInfo installed = new PackageInfo();
        installed.packageName = OTHER_APP;
        shadowOf(controller.get().getPackageManager()).installPackage(installed);
        pullToRefresh();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("打开", button(1).getText().toString());
    }

    private void pullToRefresh() {
        // Press near the top, drag 390 pixels down and release there; lifting the finger is what
        // triggers the refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
    }
}
