/*
 * Shows a pull-to-refresh list of app download tasks and keeps each task's status in step with the
 * download directory, installed apps and local broadcasts. getData rebuilds the list from two
 * fixed TaskInfo entries. It marks a task 2 when its apk is in the download directory and 3 when
 * its package is installed. initData and each refresh call it, and it uses the list view and
 * adapter created in initUI. A receiver on CHANGE_DATA_ACTION updates the task with the matching
 * package and passes the list to the adapter again.
 */
package com.data.datasdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;

import com.data.datasdk.adapter.DownLoadAdapter;
import com.data.datasdk.receiver.PackageInstallReceiver;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.SystemUtil;
import com.data.datasdk.util.download.TaskInfo;
import com.data.datasdk.util.download.dbcontrol.FileHelper;
import com.data.datasdk.view.RefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntegralallWallActivity extends BaseActivity implements RefreshListView.IReflashListener {

    private RefreshListView mListView;
    /**
     * One list owned by the activity; getData clears and refills it, and the receiver edits
     * entries in place before handing it to the adapter again.
     */
    private ArrayList<TaskInfo> mData;
    private DownLoadAdapter dowloadAdapter;
    private List<ApplicationInfo> applicationInfos;
    /**
     * Local broadcast action and extra keys: CHANGE_DATA carries a package name and
     * CHANGE_DATA_TYPE a status code, both read as CharSequence extras.
     */
    public static final String CHANGE_DATA_ACTION = "com.dgyx.changedata";
    public static final String CHANGE_DATA = "changedata";
    public static final String CHANGE_DATA_TYPE = "changetype";

    private PackageInstallReceiver installReceiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    public void initUI() {
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DGResUtil.getResId("dgyx_activity_integralallwall_detail", "layout"));
        mListView = findViewById(DGResUtil.getResId("wz_integralallwall_listview", "id"));
        dowloadAdapter = new DownLoadAdapter(this);
        mListView.setIReflashListener(this);
        mListView.setDivider(new ColorDrawable(getResources().getColor(DGResUtil.getResId("dgyx_listview_bg", "color"))));
        // The 5dp divider height is converted to pixels for this screen's density.
        mListView.setDividerHeight(SDKUtil.dp2px(this, 5));
        mListView.setAdapter(dowloadAdapter);
    }

    @Override
    public void initData() {
        // The receiver is registered before mData exists; changeStatu checks for null, so an
        // update arriving in between changes no task.
        registerDownLoadStatuReceiver();
        mData = new ArrayList<TaskInfo>();
        getData();
    }

    /**
     * 判断下载目录中是否已有当前任务的apk
     */
    public boolean isApkDownloaded(String task_id) {
        // Needs an exact name task_id + ".apk", e.g. 9513453615645 matches only 9513453615645.apk;
        // list() gives null for a missing or unreadable directory, which returns false.
        boolean isDownloaded = false;
        String filePath = FileHelper.dowloadFilePath;
        File downloadDir = new File(filePath);
        String[] tempList = downloadDir.list();
        if (tempList == null) {
            return false;
        }
        for (int i = 0; i < tempList.length; i++) {
            String fileName = tempList[i];
            if (fileName.equals(task_id + ".apk")) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 1 sets status 3 and type 2 sets status 2; any other type changes no task, but
            // the adapter still receives the list again.
            CharSequence changeData = intent.getCharSequenceExtra(CHANGE_DATA);
            CharSequence type = intent.getCharSequenceExtra(CHANGE_DATA_TYPE);
            Debug.d("packageName = --- " + changeData);
            Debug.d("type = --- " + type);
            // A broadcast with an empty package name is ignored and the adapter is not refreshed.
            if (TextUtils.isEmpty((String) changeData)) {
                return;
            }
            String statu = (String) type;
            switch (statu) {
                case "1":
                    changeStatu((String) changeData, 3);//安装成功
                    break;
                case "2":
                    changeStatu((String) changeData, 2);//可安装状态
                    break;
            }
            dowloadAdapter.setData(mData);
        }
    };

    private void registerDownLoadStatuReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANGE_DATA_ACTION);
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onReflash() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only in registerDownLoadStatuReceiver, which initData calls.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    private void getData() {
        // Clearing first keeps a refresh from duplicating entries.
        mData.clear();
        // The installed-app list is read once per load and each task's package name is checked
        // against it.
        applicationInfos = SystemUtil.queryFilterAppInfo(this);
        TaskInfo task = new TaskInfo();
        task.setName("超级大侠");
        task.setTaskID("9513453615645");
        task.setDesc("公司的第三个梵蒂冈梵蒂冈梵蒂冈梵蒂冈梵蒂冈");
        task.setDownloadUrl("http://download.example/1005/HCR-DY-235.apk");
        task.setFileName("9513453615645.apk");
        task.setIconUrl("http://pics.sc.chinaz.com/Files/pic/icons128/7613/AA1.png");
        task.setPackageName("com.evbelor.tuxi.zwhy");
        task.setScore("8");
        task.setSize("30M");
        task.setText("下载");
        if (isApkDownloaded("9513453615645")) {
            task.setStatu(2);
        }
        // This check runs after the download check, so an installed app shows status 3 even when
        // its apk is also in the download directory.
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if (applicationInfo.packageName.equals("com.evbelor.tuxi.zwhy")) {
                Debug.d("yianzhaung ----- " + applicationInfo.packageName);
                task.setStatu(3);
            }
        }

        Debug.d(task.toString());

        mData.add(task);

        TaskInfo task1 = new TaskInfo();
        task1.setName("超级大侠1");
        task1.setTaskID("22222222222222");
        task1.setDesc("gfjgjfjghjgfdjhgjfjhjfgjhgjhgjhgjhg");
        task1.setDownloadUrl("http://download.example/1006/CS-437.apk");
        task1.setFileName("22222222222222.apk");
        task1.setIconUrl("http://pics.sc.chinaz.com/Files/pic/icons128/7613/AA10.png");
        task1.setPackageName("com.xgm.atm.cyhz");
        task1.setScore("9");
        task1.setSize("45M");
        task1.setText("下载");
        if (isApkDownloaded("22222222222222")) {
            task1.setStatu(2);
        }
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if (applicationInfo.packageName.equals("com.xgm.atm.cyhz")) {
                task1.setStatu(3);
            }
        }

        mData.add(task1);

        // Ends the refresh indicator before the adapter gets the new list.
        mListView.reflashComplete();
        dowloadAdapter.setData(mData);
    }

    /**
     * 遍历当前任务列表
     * 按包名匹配并更新任务状态
     */
    private void changeStatu(String changeData, int statu) {
        // Every task with the matching package name is updated, not only the first one.
        if (mData != null && mData.size() > 0) {
            for (TaskInfo taskInfo : mData) {
                if (changeData.equals(taskInfo.getPackageName())) {
                    taskInfo.setStatu(statu);
                }
            }
        }
    }
}
