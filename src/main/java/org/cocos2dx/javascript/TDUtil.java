/*
 * Sets up TalkingData analytics once through a lazily created single instance and forwards events
 * and level progress to it. Every reporting method is a no-op until init has run. init also routes
 * the ad SDK's own events into event.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elvilia.toponlib.JuHeAdSdk;
import com.elvilia.toponlib.TdEventListener;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

public class TDUtil {
    private static TDUtil tdUtil;

    public static TDUtil getInstance() {
        if (tdUtil == null) {
            tdUtil = new TDUtil();
        }
        return tdUtil;
    }

    private boolean initEnd = false;

    private TDUtil() {

    }

    /**
     * initEnd is set before any setup, so any later call returns at once.
     */
    public void init(Context context) {
        if (initEnd) {
            return;
        }
        initEnd = true;

        //获取版本号
        try {
            // The versionName is stored in Constant.APP_VERSION and then recorded as the account's
            // game server. If the lookup fails, the earlier value is kept.
            Constant.APP_VERSION = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化
        TalkingDataGA.init(context, Constant.TD_APPID, Constant.TD_CHANNEL);
        // The account is anonymous and keyed by the device id.
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(context));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        //应用版本
        account.setGameServer(Constant.APP_VERSION);
        // Events raised by the ad SDK go through event, so they share its initialised check.
        JuHeAdSdk.tdEventListener = new TdEventListener() {
            @Override
            public void event(String name) {
                TDUtil.getInstance().event(name);
            }
        };
    }


    public void event(String name) {
        if (initEnd) {
            Log.d("qygad", name);
            TalkingDataGA.onEvent(name);
        }
    }

    public void onLevelBegin(String levelName) {
        if (initEnd) {
            TDGAMission.onBegin(levelName);
        }
    }

    public void onLevelComplete(String levelName) {
        if (initEnd) {
            TDGAMission.onCompleted(levelName);
        }
    }

    public void onLevelFailed(String levelName, String cause) {
        if (initEnd) {
            TDGAMission.onFailed(levelName, cause);
        }
    }
}
