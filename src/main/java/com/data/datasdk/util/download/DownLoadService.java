/*
 * Runs each download on its own new thread, so several tasks can download at once. The service is
 * only started, never bound. A finished file sends a local broadcast with the task's package name
 * and type "2", the same code TaskInfo uses for a downloaded task.
 */
package com.data.datasdk.util.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.data.datasdk.activity.IntegralallWallActivity;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.download.dbcontrol.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the task it is started with to "<dowloadFilePath><taskId>.apk" on a worker thread,
 * then tells the integral wall that the task can be installed.
 */
public class DownLoadService extends Service {
    public static final String EXTRA_TASK = "task";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null or have no task, and then nothing starts. START_NOT_STICKY does
        // not ask the system to recreate the service after it is killed.
        final TaskInfo task = intent == null ? null : (TaskInfo) intent.getSerializableExtra(EXTRA_TASK);
        if (task != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(task);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void download(TaskInfo task) {
        File folder = new File(FileHelper.dowloadFilePath);
        // For task id 42 the file is "<dowloadFilePath>42.apk", and a later download of the same
        // id overwrites it.
        File apk = new File(folder, task.getTaskID() + ".apk");
        try {
            folder.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getDownloadUrl()).openConnection();
            // A non-200 answer returns before the file is opened, so no file is created and no
            // broadcast goes out.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Debug.w("download " + task.getDownloadUrl() + ": " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Debug.w("download " + task.getDownloadUrl() + ": " + e);
            // Deletes the partial file so no cut-off apk is left behind, and the broadcast is
            // skipped.
            apk.delete();
            return;
        }
        Intent change = new Intent(IntegralallWallActivity.CHANGE_DATA_ACTION);
        change.putExtra(IntegralallWallActivity.CHANGE_DATA, (CharSequence) task.getPackageName());
        change.putExtra(IntegralallWallActivity.CHANGE_DATA_TYPE, (CharSequence) "2");
        // LocalBroadcastManager delivers only to receivers inside this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(change);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
