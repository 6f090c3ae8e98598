/*
 * Binds a list of TaskInfo rows to the task-wall list and turns a tap on a row's button into the
 * next step for that task. setData swaps in a new list and redraws. getView reuses row views
 * through a ViewHolder, fills in the texts and icon, and labels the button from getStatu.
 * handlerClick acts on the same status: 0 starts DownLoadService with the task, 2 opens the
 * package installer on the apk named after the task id inside FileHelper.dowloadFilePath, and 3
 * launches the installed package.
 */
package com.data.datasdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.download.DownLoadService;
import com.data.datasdk.util.download.TaskInfo;
import com.data.datasdk.util.download.dbcontrol.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The integral wall's rows. The button follows the task's status: 0 下载 (download), 2 安装
 * (install the downloaded apk), 3 打开 (open the installed app).
 */
public class DownLoadAdapter extends BaseAdapter {
    /**
     * Starts empty. setData may replace it with null, which getCount treats as no rows.
     */
    private ArrayList<TaskInfo> listdata = new ArrayList<>();
    private Context mContext;

    public DownLoadAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<TaskInfo> data) {
        // Keeps the caller's list object itself, so later changes to that list show only after
        // another notifyDataSetChanged.
        this.listdata = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listdata != null ? listdata.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // happen once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(DGResUtil.getResId("dgyx_item_download", "layout"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TaskInfo task = listdata.get(position);
        holder.mNameTv.setText(task.getName());
        holder.mDescTv.setText(task.getDesc());
        holder.mSizeTv.setText(task.getSize());
        Glide.with(mContext).load(task.getIconUrl()).into(holder.mIconIv);
        // Every bound row gets a label, so a recycled row never keeps the label of its previous
        // task. Statuses other than 2 and 3 read as download.
        switch (task.getStatu()) {
            case 2:
                holder.mBtn.setText("安装");
                break;
            case 3:
                holder.mBtn.setText("打开");
                break;
            default:
                holder.mBtn.setText("下载");
                break;
        }
        // Each bind sets a new listener that captures this row's task, replacing the listener from
        // the row's previous use.
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerClick(task);
            }
        });
        return convertView;
    }

    /**
     * Statuses other than 0, 2 and 3 do nothing.
     */
    private void handlerClick(TaskInfo task) {
        switch (task.getStatu()) {
            case 0:
                Intent download = new Intent(mContext, DownLoadService.class);
                download.putExtra(DownLoadService.EXTRA_TASK, task);
                mContext.startService(download);
                // The toast appears as soon as the service is asked to start, not when the
                // download ends.
                SDKUtil.showToast(mContext, "开始下载" + task.getName());
                break;
            case 2:
                // Example: with task id 42 the path is dowloadFilePath + "42.apk". No separator is
                // added, so dowloadFilePath has to end with one.
                File apk = new File(FileHelper.dowloadFilePath + task.getTaskID() + ".apk");
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // Needed because mContext may not be an activity, and starting an activity from
                // outside one requires a new task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(install);
                break;
            case 3:
                // Null when the package is not installed or has no launcher activity.
                Intent open = mContext.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
                if (open != null) {
                    mContext.startActivity(open);
                } else {
                    SDKUtil.showToast(mContext, "无法打开" + task.getName());
                }
                break;
        }
    }

    private static class ViewHolder {
        private ImageView mIconIv;
        private TextView mNameTv, mDescTv, mSizeTv;
        private Button mBtn;

        ViewHolder(View view) {
            mIconIv = view.findViewById(DGResUtil.getResId("dgyx_download_icon_iv", "id"));
            mNameTv = view.findViewById(DGResUtil.getResId("dgyx_download_name_tv", "id"));
            mDescTv = view.findViewById(DGResUtil.getResId("dgyx_download_desc_tv", "id"));
            mSizeTv = view.findViewById(DGResUtil.getResId("dgyx_download_size_tv", "id"));
            mBtn = view.findViewById(DGResUtil.getResId("dgyx_download_btn", "id"));
        }
    }
}
