/*
 * Wraps the AnyThink ad SDK (ATSDK) to show banner, interstitial and rewarded video ads in one
 * Activity, and reports outcomes to JuHeAdListener callbacks and to the static tdEventListener.
 * The expected order is: initOnApplication(application, appId, appKey, isTest) sets up the SDK;
 * initOnActivity stores the placement ids, adds the banner container and starts loading an
 * interstitial and a video; then showBanner, showChaPing and showVideo are called. The
 * interstitial and video follow one pattern: a ready ad is shown at once; otherwise a
 * show-when-loaded flag is set, the ad is loaded, and the load callback clears the flag and shows
 * it. Click and reward callbacks build an AdSourceInfo from the network placement and firm ids and
 * pass it to DGGameSdkTongJi.
 */
package com.elvilia.toponlib;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.toutiao.TTATInterstitialSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bun.miitmdid.core.TT;
import com.data.datasdk.modle.AdSourceInfo;
import com.google.android.gms.ads.AdRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * One shared instance from getInstance holds all ad state, so a later initOnActivity call replaces
 * the Activity, ids and ad objects that every later call uses.
 */
public class JuHeAdSdk {

    private String TAG = "JuHeAdSdk";
    private String bannerId = "";
    private String chapingId = "";
    private String videoId = "";
    private Activity mActivity;
    private FrameLayout view_root_banner;
    /**
     * Set by showVideo when no ready ad exists; onRewardedVideoAdLoaded shows the ad and clears
     * it, and the reward and play-failure paths clear it before reloading so those reloads stay
     * cached.
     */
    private boolean loadEndShowVideo = false;
    /**
     * Set at the end of initOnActivity; until then showBanner does nothing, not even call its
     * listener.
     */
    private boolean initEnd = false;
    /**
     * Read once in initOnActivity; an orientation that is neither landscape nor portrait keeps the
     * earlier value.
     */
    private boolean landscape = false;


    /**
     * Only getInstance creates an instance.
     */
    private JuHeAdSdk() {
    }

    private static JuHeAdSdk instance;
    public static TdEventListener tdEventListener;

    /**
     * Does nothing; SDK setup happens in the four-argument overload further down.
     */
    public void initOnApplication(Application mApplication) {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static JuHeAdSdk getInstance() {
        if (null == instance) {
            instance = new JuHeAdSdk();
        }
        return instance;
    }

    /**
     * Logs the map, then passes it on to ATSDK.initCustomMap.
     */
    public void initCustomMap(Map map) {
        _log("initCustomMap：" + map);
        ATSDK.initCustomMap(map);
    }

    /**
     * All logging of this class goes out at error level under TAG.
     */
    private void _log(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Must run before showBanner, because it creates view_root_banner and sets initEnd. An empty
     * id is only logged here; the matching show method then reports showFailed. Each call adds
     * another banner container to the Activity's content.
     */
    public void initOnActivity(Activity mActivity, String bannerId, String chapingId, final String videoId) {
        int ori = mActivity.getResources().getConfiguration().orientation;     //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
        this.bannerId = bannerId;
        this.chapingId = chapingId;
        this.videoId = videoId;
        if (TextUtils.isEmpty(bannerId)) _log("bannerId  is Empty");
        if (TextUtils.isEmpty(chapingId)) _log("chapingId  is Empty");
        if (TextUtils.isEmpty(videoId)) _log("videoId  is Empty");
        this.mActivity = mActivity;
        // Cleared before initChaPing so the interstitial it starts loading is cached, not shown as
        // soon as it loads.
        loadEndShowChaPing = false;
        initChaPing();
        initBannerView();
        loadEndShowVideo = false;
        loadVideo();
        this.initEnd = true;
    }

    /**
     * Null until initChaPing runs with a non-empty chapingId; replaced by a new object on each
     * initChaPing call.
     */
    ATInterstitial mInterstitialAd;

    /**
     * Overlays a full-width, content-high FrameLayout at the top centre of the Activity's content;
     * showBanner places each new ATBannerView inside it.
     */
    private void initBannerView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_root_banner = new FrameLayout(mActivity);
        view_root_banner.bringToFront();
        lp.topMargin = 0;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(view_root_banner, lp);

    }

    /**
     * An empty chapingId fails at once without storing the listener; otherwise the listener
     * replaces the earlier one and later gets showSuccess, showFailed or close from
     * mInterstitialListener.
     */
    public void showChaPing(final JuHeAdListener chaPingListener) {
        if (TextUtils.isEmpty(chapingId)) {
            if (null != chaPingListener) {
                chaPingListener.showFailed();
            }
            return;
        }
        this.chaPingListener = chaPingListener;
        if (null != tdEventListener) {
            tdEventListener.event("chaPingLoad");
        }
        // A ready ad shows immediately; otherwise the request is remembered in loadEndShowChaPing
        // and shown from onInterstitialAdLoaded.
        if (null != mInterstitialAd) {
            if (mInterstitialAd.isAdReady()) {
                mInterstitialAd.show();
            } else {
                loadEndShowChaPing = true;
                mInterstitialAd.load();
            }
        } else {
            loadEndShowChaPing = true;
            initChaPing();
        }
    }

    /**
     * Drops any existing interstitial, builds a new one with the shared listener, and starts a
     * load; whether it is then shown depends on loadEndShowChaPing.
     */
    private void initChaPing() {
        if (TextUtils.isEmpty(chapingId)) {
            return;
        }
        if (null != mInterstitialAd) {
            mInterstitialAd = null;
        }
        mInterstitialAd = new ATInterstitial(mActivity, chapingId);
        // In landscape the interstitial width is set to a third of the screen width; for example
        // 1920 px wide gives 640 px, which is added as a setting under key 15.
        if (landscape) {
            TTATInterstitialSetting interstitialSetting = new TTATInterstitialSetting();
            DisplayMetrics outMetrics = mActivity.getResources().getDisplayMetrics();
            int width = outMetrics.widthPixels;
            interstitialSetting.setInterstitialWidth(width / 3);
            mInterstitialAd.addSetting(15, interstitialSetting);
        }
        mInterstitialAd.setAdListener(mInterstitialListener);
        mInterstitialAd.load();
    }

    /**
     * Kept after close, so a failed background preload started by onInterstitialAdClose still
     * calls showFailed on the last caller's listener.
     */
    JuHeAdListener chaPingListener;
    /**
     * Interstitial callbacks: loadEndShowChaPing means a caller is waiting, so the next successful
     * load is shown at once.
     */
    private ATInterstitialListener mInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            if (loadEndShowChaPing) {
                loadEndShowChaPing = false;
                if (null != mInterstitialAd) {
                    mInterstitialAd.show();
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            _log("onInterstitialAdLoadFail" + adError.printStackTrace());
            if (null != chaPingListener) {
                chaPingListener.showFailed();
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            // Click data sent on: the network placement id and the network firm id turned into a
            // string.
            AdSourceInfo info = new AdSourceInfo();
            info.setSouceAdsId(atAdInfo.getNetworkPlacementId());
            info.setThirdUnique(atAdInfo.getNetworkFirmId() + "");
            DGGameSdkTongJi.getInstance().clickScreen(mActivity, info);
            //插屏广告点击
            if (null != tdEventListener) {
                tdEventListener.event("chaPingClick");
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            if (null != chaPingListener) {
                chaPingListener.showSuccess();
            }
            //插屏广告显示
            if (null != tdEventListener) {
                tdEventListener.event("chaPingShow");
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            if (null != chaPingListener) {
                chaPingListener.close();
            }
            // After close, a fresh interstitial is created and preloaded with loadEndShowChaPing
            // false, so it is cached for the next showChaPing call.
            loadEndShowChaPing = false;
            initChaPing();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        // Only logged; the caller's listener is not told of a video error.
        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            _log("onInterstitialAdVideoError" + adError.printStackTrace());
        }
    };
    /**
     * True only while a showChaPing caller waits for a load to finish.
     */
    private boolean loadEndShowChaPing = false;

    /**
     * The current banner; cleaned and set to null when a new banner is requested, when loading
     * fails and when it is closed.
     */
    private ATBannerView mBannerView;

    /**
     * Each call throws away the previous banner and builds and loads a new one. An empty bannerId
     * reports showFailed at once; before initOnActivity the call has no effect at all.
     */
    public void showBanner(final JuHeAdListener bannerListener) {
        if (TextUtils.isEmpty(bannerId)) {
            if (null != bannerListener) {
                bannerListener.showFailed();
            }
            return;
        }
        if (mBannerView != null) {
            mBannerView.clean();
            mBannerView = null;
        }
        if (initEnd) {
            if (null != tdEventListener) {
                tdEventListener.event("bannerLoad");
            }
            canShowBanner = true;
            _log("showbanner");
            Log.e("app", "showbanner");
            JuHeAdSdk.this.bannerListener = bannerListener;
            mBannerView = new ATBannerView(mActivity);
            mBannerView.setUnitId(bannerId);

            mBannerView.setBannerAdListener(atBannerListener);
            // Clears the container first so only the newest banner is inside it.
            view_root_banner.removeAllViews();
            view_root_banner.addView(mBannerView);

            mBannerView.loadAd();
        }

    }

    /**
     * Only detaches the banner views; mBannerView is neither cleaned nor cleared, and the listener
     * gets no close.
     */
    public void closeBanner() {
        if (null != view_root_banner) {
            view_root_banner.removeAllViews();
        }
    }

    /**
     * Listener of the latest showBanner call; failure, show and close callbacks report to it.
     */
    JuHeAdListener bannerListener;

    private ATBannerListener atBannerListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            // Layout params change on the UI thread, as Android view changes must. The banner is
            // re-set to full width and content height, centred in its container.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("app", "onBannerLoaded");

                    if (mBannerView != null) {
                        Point point = new Point();
                        mActivity.getWindowManager().getDefaultDisplay().getSize(point);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        mBannerView.setLayoutParams(params);
                    }
                    Log.e("app", "loaded2");
                }
            });
            _log("onBannerLoaded");
        }

        @Override
        public void onBannerFailed(AdError adError) {
            _log("onBannerFailed" + adError.printStackTrace());
            // The failed view is cleaned and dropped, so the next showBanner starts from a fresh
            // ATBannerView.
            if (mBannerView != null) {
                mBannerView.clean();
                mBannerView = null;
            }
            if (null != bannerListener) {
                bannerListener.showFailed();
            }
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            _log(atAdInfo.toString());
            AdSourceInfo info = new AdSourceInfo();
            info.setSouceAdsId(atAdInfo.getNetworkPlacementId());
            info.setThirdUnique(atAdInfo.getNetworkFirmId() + "");
            DGGameSdkTongJi.getInstance().clickBanner(mActivity, info);
            if (null != tdEventListener) {
                tdEventListener.event("bannerClick");
            }

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            _log("onBannerShow");
            if (null != tdEventListener) {
                tdEventListener.event("bannerShow");
            }
            if (null != bannerListener) {
                bannerListener.showSuccess();
            }
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            _log("onBannerClose");
            // Unlike closeBanner, a close from the ad both removes the view and cleans the banner
            // before telling the listener.
            view_root_banner.removeAllViews();
            if (mBannerView != null) {
                mBannerView.clean();
                mBannerView = null;
            }
            if (null != bannerListener) {
                bannerListener.close();
            }
        }

        // Auto-refresh results are not reported to any listener.
        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {

        }
    };


    private boolean canShowBanner = true;

    private ATRewardVideoAd atRewardVideoAd;

    /**
     * Builds a new ATRewardVideoAd on each call, replacing the old one, and starts a load. There
     * is no id check here, so initOnActivity loads even with an empty videoId.
     */
    private void loadVideo() {
        atRewardVideoAd = new ATRewardVideoAd(mActivity, videoId);
        atRewardVideoAd.setAdListener(mAtRewardVideoListener);
        atRewardVideoAd.load();
    }

    private ATRewardVideoListener mAtRewardVideoListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Shows the new ad only if a showVideo call is waiting; a background preload just
            // stays cached.
            if (null != atRewardVideoAd && loadEndShowVideo) {
                loadEndShowVideo = false;
                atRewardVideoAd.show();
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            _log(adError.printStackTrace());
            // Only a failure that follows a user request (canReport false) is reported: to its
            // listener, or with no listener as a toast. A background preload or reload fails
            // silently, so an earlier caller's listener hears nothing of it.
            if (null != videoListener && !canReport) {
                videoListener.showFailed();
            } else {
                if (!canReport) {
                    Toast.makeText(mActivity, "暂无广告", Toast.LENGTH_SHORT).show();
                }
            }
            // Re-opens showVideo after any load failure, whether it was reported or not.
            canReport = true;
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // Once playback starts, canReport is true again, so a later load failure is not
            // reported to this caller.
            canReport = true;
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        // The caller hears showFailed and a new ad starts loading in the background, with
        // loadEndShowVideo cleared so it is not shown by itself.
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            if (null != videoListener) {
                videoListener.showFailed();
            }
            loadEndShowVideo = false;
            loadVideo();
            canReport = true;
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            canReport = true;
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        }

        // A finished reward is passed to tdEventListener, DGGameSdkTongJi and the listener, then a
        // new ad is preloaded. A close without a reward does not reload; the next showVideo loads
        // on demand if the old ad is no longer ready.
        @Override
        public void onReward(ATAdInfo atAdInfo) {
            //激励广告观看完毕
            if (null != tdEventListener) {
                tdEventListener.event("videoEnd");
            }
            AdSourceInfo info = new AdSourceInfo();
            info.setSouceAdsId(atAdInfo.getNetworkPlacementId());
            info.setThirdUnique(atAdInfo.getNetworkFirmId() + "");
            DGGameSdkTongJi.getInstance().read(mActivity, info);

            if (null != videoListener) {
                videoListener.showSuccess();
            }
            loadEndShowVideo = false;
            loadVideo();
        }
    };
    private JuHeAdListener videoListener;
    /**
     * False from the moment showVideo accepts a request until playback starts, fails, is closed or
     * loading fails. While false, further showVideo calls return with no callback; for example, a
     * second tap before the first ad starts is ignored.
     */
    private boolean canReport = true;

    /**
     * An empty videoId reports showFailed at once; otherwise the request is accepted only when
     * canReport is true. The listener replaces the earlier one before the ready ad is shown or a
     * load with show-when-loaded is started.
     */
    public void showVideo(JuHeAdListener rewardVideoListener) {
        if (TextUtils.isEmpty(videoId)) {
            if (null != rewardVideoListener) {
                rewardVideoListener.showFailed();
            }
            return;
        }
        if (!canReport) {
            return;
        }
        if (null != tdEventListener) {
            tdEventListener.event("videoStart");
        }
        canReport = false;
        // DGGameSdkTongJi is told of every accepted request before any ad is shown or loaded.
        DGGameSdkTongJi.getInstance().readtry(mActivity);
        this.videoListener = rewardVideoListener;
        if (null != atRewardVideoAd && atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show();
        } else {
            loadEndShowVideo = true;
            loadVideo();
        }
    }


    private boolean testDevice;
    /**
     * Guards this overload so any call after the first only logs and returns.
     */
    private boolean isInitEnd = false;

    public void initOnApplication(Application application, String appId, String appKey, final boolean isTest) {
        if (isInitEnd) {
            Log.e("JuHeSdk", "重复初始化");
            return;
        }
        try {
            // Any exception from TT.init is printed and ignored, so ATSDK setup still goes ahead.
            TT.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before ATSDK.init, so a failure there does not allow a second try through this
        // method.
        isInitEnd = true;
        ATSDK.setNetworkLogDebug(isTest);
        ATSDK.init(application, appId, appKey);
        // In test mode the SDK runs its integration check, and the device id is the uppercase MD5
        // hex of ANDROID_ID. It is registered through a Google AdRequest, and a long toast reports
        // whether isTestDevice accepted it.
        if (isTest) {
            ATSDK.integrationChecking(application);
            String android_id = Settings.Secure.getString(application.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String deviceId = JuHeAdSdk.md5(android_id).toUpperCase();
            _log("is test device:" + deviceId);
            _log("is android_id:" + android_id);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
                    .build();
            testDevice = adRequest.isTestDevice(application);
            if (testDevice) {
                Toast.makeText(application, "当前是测试模式，设置测试设备：成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(application, "当前是测试模式，设置测试设备：失败", Toast.LENGTH_LONG).show();
            }
        }
        _log("is test device:" + testDevice);


    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits; returns an empty string if MD5 is not available.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns a negative byte into 0 to 255, e.g. -1 gives "ff", not
                // "ffffffff"; the loop below pads 0x0A's "a" to "0a" so each byte takes two
                // digits.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

}
