package com.data.datasdk.util.download.dbcontrol;

import android.os.Environment;

import java.io.File;

public class FileHelper {
    /** The folder the task apks are downloaded to, as "<taskId>.apk"; ends with a separator. */
    public static String dowloadFilePath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "dgyx" + File.separator + "download" + File.separator;
}
