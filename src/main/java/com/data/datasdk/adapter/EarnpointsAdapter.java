/*
 * Adapter that fills a list with EarnPoint entries and routes each row's button press to an action
 * chosen by the entry's type id. getView builds or reuses a row and binds the icon (loaded through
 * Glide), name, description and button. handlerClick then picks the action: type 1 opens the
 * sign-in detail fragment with the entry, 2 fetches WeChat share data, 3 shows a toast, and 4 asks
 * the callback to change tabs. Call setData to fill the list, and call setListener before any type
 * 4 press, or that press does nothing.
 */
package com.data.datasdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.data.datasdk.callback.IntegralwallCallBack;
import com.data.datasdk.modle.EarnPoint;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.StartFragmentUtil;
import com.data.datasdk.util.download.TaskInfo;
import com.data.datasdk.wz.util.WxShareUtils;

import java.util.ArrayList;

public class EarnpointsAdapter extends BaseAdapter {
    /**
     * The list is replaced wholesale by setData; a null list counts as empty in getCount, so no
     * rows are requested for it.
     */
    private ArrayList<EarnPoint> listdata = new ArrayList<>();
    private Activity mContext;
    /**
     * Optional; read only for type 4 presses, and a null value makes those presses do nothing.
     */
    private IntegralwallCallBack callBack;

    public EarnpointsAdapter(Activity context) {
        this.mContext = context;
    }

    public void setListener(IntegralwallCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(ArrayList<EarnPoint> data) {
        // The caller's list object is kept, not copied, so later edits to it show only after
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row view is inflated once and keeps its ViewHolder in its tag, so reused rows skip
        // the view lookups.
        if (convertView == null) {
            // With a null root the attach flag is ignored, and the layout params from the row's
            // XML root are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(DGResUtil.getResId("dgyx_wz_item__earnpoint", "layout"), null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EarnPoint bean = listdata.get(position);
        holder.mDescTv.setText(bean.getDesc());
        holder.mNameTv.setText(bean.getName());
        holder.mBtn.setText(bean.getName());
        Glide.with(mContext).load(bean.getIcon()).into(holder.mIconIv);
        // A new listener is set on every bind and captures this position's bean, so a reused row
        // always acts on the item it now shows.
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerClick(position, bean);
            }
        });
        return convertView;
    }

    private void handlerClick(int position, EarnPoint bean) {
        Debug.d("position = " + position);
        Debug.d("bean = " + bean);
        // Type ids other than 1 to 4 fall through the switch with no action.
        switch (bean.getTypeId()) {
            case 1:
                //签到
                Debug.d("bean = " + bean);
                StartFragmentUtil.startFragment("每日签到", "com.data.datasdk.fragment.SignInDetailFragment", mContext, bean);
                break;
            case 2:
                WxShareUtils.getShareData(mContext);
                break;
            case 3:
                SDKUtil.showToast(mContext, "请去游戏内观看视频");
                break;
            case 4:
                if (callBack != null)
                    callBack.changeTab(2);
                break;
        }
    }

    private int setBtnText(ViewHolder holder, TaskInfo info) {

        return info.getStatu();
    }


    /**
     * Caches the four row views, whose ids are looked up by resource name through DGResUtil.
     */
    private static class ViewHolder {
        private ImageView mIconIv;
        private TextView mNameTv, mDescTv;
        private Button mBtn;

        ViewHolder(View view) {
            mIconIv = view.findViewById(DGResUtil.getResId("dgyx_recommend_kfb_icon_iv", "id"));
            mNameTv = view.findViewById(DGResUtil.getResId("wz_adapter_earnpoints_name_tv", "id"));
            mDescTv = view.findViewById(DGResUtil.getResId("wz_adapter_earnpoints_desc_tv", "id"));
            mBtn = view.findViewById(DGResUtil.getResId("dgyx_recommend_kfb_download_btn", "id"));
        }



    }
}
