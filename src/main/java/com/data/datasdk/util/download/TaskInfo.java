/*
 * Holds one integral-wall task as plain fields with getters and setters. DownLoadService reads it
 * from the start intent's extras, which is why it is Serializable. There taskID names the
 * downloaded file, downloadUrl is fetched, and packageName goes into the finished-download
 * broadcast.
 */
package com.data.datasdk.util.download;

import java.io.Serializable;

/**
 * One app of the integral wall. statu: 0 not downloaded, 2 downloaded (installable), 3 installed.
 */
public class TaskInfo implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String taskID;
    private String desc;
    private String downloadUrl;
    private String fileName;
    private String iconUrl;
    private String packageName;
    private String score;
    private String size;
    private String text;
    /**
     * A new instance starts at 0, the not-downloaded code.
     */
    private int statu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public String toString() {
        // Lists every field, including fileName, score and text, which have no getters, so one log
        // line shows the whole task.
        return "TaskInfo{name=" + name + ", taskID=" + taskID + ", desc=" + desc + ", downloadUrl=" + downloadUrl
                + ", fileName=" + fileName + ", iconUrl=" + iconUrl + ", packageName=" + packageName
                + ", score=" + score + ", size=" + size + ", text=" + text + ", statu=" + statu + "}";
    }
}
