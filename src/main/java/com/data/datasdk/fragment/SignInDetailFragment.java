/*
 * Sign-in page shown inside FragmentContainerActivity. It reads the EarnPoint passed in its
 * arguments and shows its description. A button tap posts a signin request through DGServerHelper,
 * and the server's answer is shown as a toast.
 */
package com.data.datasdk.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.datasdk.MiniDataApplication;
import com.data.datasdk.activity.FragmentContainerActivity;
import com.data.datasdk.modle.EarnPoint;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.SDKUtil;

import java.util.HashMap;

/**
 * 每日签到: the EarnPoint's description and a sign-in button; the SDK server's answer is shown.
 */
public class SignInDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DGResUtil.getResId("dgyx_fragment_signin", "layout"), container, false);
        // The bean comes from the arguments set by FragmentContainerActivity.initData and may be
        // null there, hence the check below.
        EarnPoint bean = (EarnPoint) getArguments().getSerializable(FragmentContainerActivity.EXTRA_BEAN);
        if (bean != null) {
            ((TextView) view.findViewById(DGResUtil.getResId("dgyx_signin_desc_tv", "id"))).setText(bean.getDesc());
        }
        view.findViewById(DGResUtil.getResId("dgyx_signin_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // Checked here so that a tap without a login shows a prompt, instead of sending the empty
        // uid that DGServerHelper.post would fill in.
        if (MiniDataApplication.userInfo == null || TextUtils.isEmpty(MiniDataApplication.userInfo.getUid())) {
            SDKUtil.showToast(getActivity(), "请先登陆");
            return;
        }
        // The request carries only the common and user fields. Passing null for onSuccess means
        // only the server's msg is shown.
        DGServerHelper.post(getActivity(), "signin", new HashMap<String, String>(), DGServerHelper.toastAnswer(getActivity(), null));
    }
}
