/*
 * Adapter for a grid of MineGrid items, each shown as a title and a background icon; a tap runs an
 * action chosen by the item's title. handlerClick first maps the exact title text to an index and
 * then runs the matching action: bind-phone popup, real-name check, contact-service popup,
 * withdrawal check or WeChat login. Any other title opens the fragment named by the item. The
 * login-gated actions read MiniDataApplication.userInfo. The real-name and withdrawal flows post
 * the same signed user-info request and branch on idCard_status. The popups are created on first
 * use and reused for the adapter's lifetime.
 */
package com.data.datasdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.modle.MineGrid;
import com.data.datasdk.util.CommonParmas;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.StartFragmentUtil;
import com.data.datasdk.util.http.CallBackUtil;
import com.data.datasdk.util.http.UrlHttpUtil;
import com.data.datasdk.view.BindPhonePopupWindow;
import com.data.datasdk.view.ContactServicePopupWindow;
import com.data.datasdk.view.RealNamePopupWindow;
import com.data.datasdk.wz.util.wxlogin.WxLoginAppcalition;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragmentGridAdapter extends BaseAdapter {
    private ArrayList<MineGrid> listdata = new ArrayList<>();
    private Activity mContext;
    /**
     * Shared by startRealname and startCashWilhdrawal, so both flows show the same popup instance.
     */
    private RealNamePopupWindow mRealNamePopupWindow;
    private BindPhonePopupWindow mBindPhonePopupWindow;
    private ContactServicePopupWindow mContactServicePopupWindow;

    public MineFragmentGridAdapter(Activity context) {
        this.mContext = context;
    }

    public void setData(ArrayList<MineGrid> data) {
        // The caller's list is kept by reference; a null list is treated as empty by getCount.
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
        // A row is inflated only when no recycled view is given, and its ViewHolder rides in the
        // view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(DGResUtil.getResId("wz_mine_common_item", "layout"), null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MineGrid bean = listdata.get(position);
        holder.mTitleTv.setText(bean.getTitle());
        // The item's id is used directly as a drawable resource id, so it must name a real
        // drawable or setBackgroundResource fails.
        holder.mIconIv.setBackgroundResource(bean.getId()
        );

        Debug.d("bean = " + bean.toString());
        // The whole item layout takes the tap, and the listener is rebound on each bind so it
        // holds the current bean.
        holder.mItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d("我的列表被点击了 = " + bean.getTitle());
                handlerClick(bean);
            }
        });
        return convertView;
    }

    /**
     * Resolves in two steps, title to index and then index to action; e.g. "提现" gives 3 and runs
     * startCashWilhdrawal. A title that matches none keeps -1 and goes to the default branch.
     */
    private void handlerClick(MineGrid bean) {
        int i = -1;
        // A String switch compares with equals, so titles must match exactly, and a null title
        // throws NullPointerException here.
        switch (bean.getTitle()) {
            case "绑定手机":
                i = 0;
                break;
            case "实名认证":
                i = 1;
                break;
            case "联系客服":
                i = 2;
                break;
            case "提现":
                i = 3;
                break;
            case "切换账号":
                i = 4;
                break;
        }
        switch (i) {
            case 0:
                startBindphone();
                break;
            case 1:
                startRealname();
                break;
            case 2:
                startContactService();
                break;
            case 3:
                startCashWilhdrawal(bean);
                break;
            case 4:
                WxLoginAppcalition.wxLogin();
                break;
            default:
                // Opens a fragment using the item's title and the class name returned by
                // getFragmentTilte.
                StartFragmentUtil.startFragment(bean.getTitle(), bean.getFragmentTilte(), mContext);
                break;
        }
    }

    private void startCashWilhdrawal(final MineGrid bean) {
        // A missing user or empty uid stops here with a toast, before any request is sent.
        if (MiniDataApplication.userInfo == null || TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())) {
            SDKUtil.showToast(mContext, "请先登陆");
            return;
        }
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mContext);
        params.put("uid", MiniDataApplication.userInfo.getUid());
        params.put("token", MiniDataApplication.userInfo.getToken());
        // The sign is computed after uid and token are put, so both are in the map passed to
        // createWZSign.
        params.put("sign", SDKUtil.createWZSign(params,"SDK"));
        UrlHttpUtil.post("https://api.sdk.example/wz/api/getuserinfo", params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                SDKUtil.showToast(mContext, "请检查网络情况");
            }

            @Override
            public void onResponse(String data) {
                Debug.d(data);
                try {
                    JSONObject json = new JSONObject(data);
                    // The "data" field is parsed before code is checked; if it is missing,
                    // optString gives "" and the JSONObject constructor throws, which the catch
                    // below only logs, so no toast is shown.
                    JSONObject dataJson = new JSONObject(json.optString("data"));
                    if (json.optInt("code") == 0) {
                        // On "1" the account counts as verified and the withdrawal fragment opens;
                        // any other value shows the real-name popup instead.
                        if ("1".equals(dataJson.optString("idCard_status"))) {
                            SDKUtil.showToast(mContext, "此账号已经实名");
                            StartFragmentUtil.startFragment(bean.getTitle(), bean.getFragmentTilte(), mContext);
                        } else {
                            if (mRealNamePopupWindow == null)
                                mRealNamePopupWindow = new RealNamePopupWindow(mContext);
                            // The isShowing check keeps a second tap from showing the popup again
                            // while it is open; initView runs before every show.
                            if (!mRealNamePopupWindow.isShowing()) {
                                mRealNamePopupWindow.initView();
                                mRealNamePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        }
                    } else {
                        // On a non-zero code the message is read from inside the data object, not
                        // from the top level.
                        SDKUtil.showToast(mContext, dataJson.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Needs no login, unlike the other popups.
     */
    private void startContactService() {
        if (mContactServicePopupWindow == null)
            mContactServicePopupWindow = new ContactServicePopupWindow(mContext);
        if (!mContactServicePopupWindow.isShowing()) {
            mContactServicePopupWindow.initView();
            mContactServicePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Only the login check gates this flow; no request is made before the popup shows.
     */
    private void startBindphone() {
        if (MiniDataApplication.userInfo == null || TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())) {
            SDKUtil.showToast(mContext, "请先登陆");
            return;
        }
        if (mBindPhonePopupWindow == null)
            mBindPhonePopupWindow = new BindPhonePopupWindow(mContext);
        if (!mBindPhonePopupWindow.isShowing()) {
            mBindPhonePopupWindow.initView();
            mBindPhonePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Same request and branching as the withdrawal flow, except that a verified account only gets
     * a toast and nothing opens.
     */
    private void startRealname() {
        if (MiniDataApplication.userInfo == null || TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())) {
            SDKUtil.showToast(mContext, "请先登陆");
            return;
        }
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mContext);
        params.put("uid", MiniDataApplication.userInfo.getUid());
        params.put("token", MiniDataApplication.userInfo.getToken());
        params.put("sign", SDKUtil.createWZSign(params,"SDK"));
        UrlHttpUtil.post("https://api.sdk.example/wz/api/getuserinfo", params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                SDKUtil.showToast(mContext, "请检查网络情况");
            }

            @Override
            public void onResponse(String data) {
                Debug.d(data);
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject dataJson = new JSONObject(json.optString("data"));
                    // Code 0 means success here; any other code shows the msg from the data
                    // object.
                    if (json.optInt("code") == 0) {
                        if ("1".equals(dataJson.optString("idCard_status"))) {
                            SDKUtil.showToast(mContext, "此账号已经实名");
                        } else {
                            if (mRealNamePopupWindow == null)
                                mRealNamePopupWindow = new RealNamePopupWindow(mContext);
                            if (!mRealNamePopupWindow.isShowing()) {
                                mRealNamePopupWindow.initView();
                                mRealNamePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                            }
                        }
                    } else {
                        SDKUtil.showToast(mContext, dataJson.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Caches the icon, title and clickable item layout, with ids looked up by resource name.
     */
    private static class ViewHolder {
        private ImageView mIconIv;
        private TextView mTitleTv;
        private RelativeLayout mItemRl;

        ViewHolder(View view) {
            mIconIv = view.findViewById(DGResUtil.getResId("wz_mine_gridview_iv", "id"));
            mTitleTv = view.findViewById(DGResUtil.getResId("wz_mine_gridview_tv", "id"));
            mItemRl = view.findViewById(DGResUtil.getResId("wz_mine_item_rl", "id"));

        }
    }
}
