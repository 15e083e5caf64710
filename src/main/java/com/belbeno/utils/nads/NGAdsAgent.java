/*
 * Static facade that the host game calls for activity lifecycle events, ad queries and ad display,
 * and for setting options. Most calls go straight to the AdManager singleton or to the banner,
 * gift and offer-wall managers. The class keeps four static fields shared across calls. A
 * home-press flag is set by a HomeWatcher listener and read on the next resume to show a
 * "switchin" interstitial. A pending flag pairs a startpos 1 interstitial request with the
 * following startpos 2 request. A one-shot guard makes the SDK version check in initData run only
 * once per process. showAgePolicy is an entry point: it either shows the age dialog or runs
 * BaseAgent.onCreate, whose update callback calls initData.
 */
package com.belbeno.utils.nads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.ads.AdListener;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.common.Constant;
import com.belbeno.utils.nads.listener.TimeCallBack;
import com.belbeno.utils.nads.manager.BannerManager;
import com.belbeno.utils.nads.manager.GiftManager;
import com.belbeno.utils.nads.manager.OfferWallManager;
import com.belbeno.utils.nads.model.AdDelay;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.view.HomeWatcher;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.InfoUpdateCallback;
import com.belbeno.utils.utils.ConditionUtils;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.smaato.sdk.core.SmaatoSdk;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;

public class NGAdsAgent {

    /**
     * Set by the home-press listener and read in onResume. It is cleared in onCreate and as soon
     * as onResume acts on it, so each home press allows at most one switch-in interstitial
     * attempt.
     */
    private static boolean shouldShowHomeInterstitial;
    /**
     * Replaced on every onResume and detached in onPause, so only one watcher carries the listener
     * at a time.
     */
    private static HomeWatcher homeWatcher;
    /**
     * Links a startpos 1 call to the next startpos 2 call. When true, that next call returns
     * without showing anything and clears the flag.
     */
    private static boolean beforeAfterShowPending;
    /**
     * Set before any comparison runs, so even if one check throws (initData catches it), later
     * initData calls skip the whole check.
     */
    private static boolean versionChecked;

    /**
     * Any exception, including one from the version checks, is logged and not rethrown to the
     * caller.
     */
    public static void initData(Context context) {
        try {
            AdManager.getInstance().initData();
            checkSdkVersions();
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onCreate(final Activity activity) {
        AdManager.getInstance().onCreate(activity);
        // Resets the home flag so that a freshly created activity never starts by showing a
        // switch-in interstitial.
        shouldShowHomeInterstitial = false;
    }

    public static void onResume(Activity activity) {
        try {
            AdManager.getInstance().onResume(activity);
            //添加HomeWatcher插屏监听
            homeWatcher = new HomeWatcher(activity);
            homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // The flag is true when there is no onShowMap, the map is empty, or it has no
                    // interstitial entry. This means pressing home while an interstitial is on
                    // screen does not ask for another one on return.
                    shouldShowHomeInterstitial = AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0 || AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
                }
            });
            homeWatcher.startWatch();
            // If the ad-boost module exists and has already shown its exit ad, no switch-in
            // interstitial is shown. Without the module the answer defaults to true.
            boolean shouldShowInterstitial = AdManager.getInstance().sAdBoostModule != null ? !AdManager.getInstance().sAdBoostModule.hasShowExit() : true;
            if (shouldShowInterstitial && Constant.homeShowInterstitial && shouldShowHomeInterstitial) { // 可配置
                // The flag is cleared before the control check. A blocked attempt is therefore not
                // retried on the next resume.
                shouldShowHomeInterstitial = false;
                // A true result from adCtrl for interstitial/switchin blocks the show, and the
                // method returns.
                if (ConditionUtils.adCtrl("interstitial", "switchin", null)) { // 验证home条件
                    return;
                }
                if (DLog.isDebug()) {
                    DLog.d("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin", "interstitial page==>switch action==>show");
                }
                showInterstitial("switchin");
            }
        } catch (Exception e) {
            DLog.e("AdsAgent onResume error==>", e);
        }
    }

    public static void onPause(Activity activity) {
        AdManager.getInstance().onPause(activity);
        // Removing the listener before stopping means a late home event cannot change the flag
        // after the activity has paused.
        if (homeWatcher != null) {
            homeWatcher.setOnHomePressedListener(null);
            homeWatcher.stopWatch();
        }
    }

    public static void onStart(Activity activity) {
        AdManager.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        AdManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        AdManager.getInstance().onDestroy(activity);
    }

    public static boolean canBackPressed() {
        return AdManager.getInstance().canBackPressed();
    }

    public static void exitGame(Context activity) {
        AdManager.getInstance().exitGame();
    }

    public static boolean hasBanner(String page) {
        return BannerManager.getInstance().hasBanner();
    }

    public static void showBanner(Activity activity) {
        AdManager.getInstance().showBanner(activity);
    }
    public static void showBanner(Activity activity, int gravity) {
        AdManager.getInstance().showBanner(activity, gravity);
    }

    public static void hideBanner(Activity activity) {
        AdManager.getInstance().hideBanner();
    }

    public static boolean hasInterstitial(String page) {
        return AdManager.getInstance().hasInterstitial(page);
    }

    public static void showInterstitial(String page) {
        AdManager.getInstance().showInterstitial(page);
    }

    public static void hideInterstitial() {
        AdManager.getInstance().hideInterstitial();
    }
    /**
     * Shows an interstitial before (startpos 1) or after (startpos 2) some game step, from a ready
     * adapter, through a Runnable posted on BaseAgent.HANDLER. Any other startpos, or a missing
     * AdDelay config, shows at once with no delay.
     */
    public static void showInterstitial(boolean isGap, int startpos, int delayTime, final String page, int source) {
        if (DLog.isDebug()) {
            DLog.d("NGAdsAgent", "showInterstitial", null, "interstitial", page, "intersitital isgap=" + isGap + ",startpos=" + startpos + ",page=" + page);
        }
        final com.belbeno.utils.nads.ad.AdAdapter adAdapter = AdManager.getInstance().getReadyAdAdapter("interstitial", page);
        // With no ready adapter, it asks AdManager to cache one and returns. In this case the
        // pending flag is left unchanged.
        if (adAdapter == null) {
            if (DLog.isDebug()) {
                DLog.d("NGAdsAgent_show interstitial_Before_After_adAdapter is null!! Try cache!");
            }
            AdManager.getInstance().cache("interstitial", "no ad");
            return;
        }
        final AdDelay adDelay = AdConfigService.getInstance().getAdDelay();
        int realDelay = 0;
        if (adDelay != null) {
            if (startpos == 1) {
                // When interstitialHasCtl blocks the before-show, pending is still set to true, so
                // the matching after-show is skipped as well.
                if(AdManager.getInstance().interstitialHasCtl(page,isGap)){
                    beforeAfterShowPending = true;
                    return;
                }
                // Delay rules are keyed by the adapter's ad-data name, or "default" when it has no
                // ad data. If there is no before rule, pending is cleared and the after call will
                // show instead.
                if (!adDelay.hasBefore(adAdapter.getAdData() != null ? adAdapter.getAdData().name : "default")) {
                    beforeAfterShowPending = false;
                    return;
                } else {
                    // The before ad goes on to show with zero delay, and pending makes the next
                    // after call return early. Example: before (rule present) shows and sets
                    // pending; after then clears pending and shows nothing.
                    beforeAfterShowPending = true;
                }
            } else if (startpos == 2) {
                // The flag is cleared on both branches, so only one after call per before call is
                // ever suppressed.
                if (beforeAfterShowPending) {
                    beforeAfterShowPending = false;
                    return;
                } else {
                    beforeAfterShowPending = false;
                }
                realDelay = adDelay.getDelayTime(adAdapter.getAdData() != null ? adAdapter.getAdData().name : "default");
                // A configured value of -1 means "use the caller's delayTime". Example: config -1
                // with delayTime 2000 gives a 2000 ms delay for postDelayed.
                if (realDelay == -1) {
                    realDelay = delayTime;
                }
                if (DLog.isDebug()) {
                    DLog.d("NGAdsAgent_showInterstitial_After_delayTime: " + realDelay);
                }
            }
        }
        // Copied into a final local so the anonymous Runnable can capture it. Exceptions thrown
        // when the ad is shown later are logged inside the Runnable.
        final int delay = realDelay;
        BaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.getInstance().showBefAftInterstitial(adAdapter, page);
                } catch (Exception e) {
                    DLog.e("showInterstitial e", e);
                }
            }
        }, delay);
    }

    public static void showInterstitialGift(String page) {
        try {
            GiftManager.getInstance().showInterstitialGift(page);
        } catch (Exception e) {
            DLog.e("AdsAgent showInterstitial error! with adListener", e);
        }
    }

    /**
     * The return value comes only from GiftManager. When it is false, the interstitial and video
     * queries are still called, and their results are not used.
     */
    public static boolean hasInterstitialGift(String page) {
        boolean result = GiftManager.getInstance().hasInterstitialGift(page);
        if (!result) {
            hasInterstitial(page);
            hasVideo(page);
        }
        return result;
    }

    public static boolean hasTapjoyOffer(String page) {
        return AdManager.getInstance().hasOfferVideo(page);
    }

    public static void showTapjoyOffer(String page) {
        AdManager.getInstance().showOfferVideo(page);
    }

    public static void hidePlayIconAd(Activity activity, String page) {
        AdManager.getInstance().hidePlayIconAd(activity, page);
    }

    public static boolean hasPlayIcon(String page) {
        return AdManager.getInstance().hasPlayIcon(page);
    }

    public static void showPlayIcon(Activity activity, int x, int y, int width, int height, int adWidth, int adHeight, int margin, String showType) {
        AdManager.getInstance().showPlayIcon(activity, x, y, width, height, adWidth, adHeight, margin, showType);
    }

    public static boolean hasOfferVideo(String page) {
        return OfferWallManager.getInstance().hasOfferVideo(page);
    }

    public static void showOfferVideo(String page) {
        OfferWallManager.getInstance().showOfferVideo(page);
    }

    public static int getCurrencyBalance() {
        return OfferWallManager.getInstance().getCurrencyBalance();
    }

    public static void setTJOfferVideoReward(int reward) {
        OfferWallManager.getInstance().setTJOfferVideoReward(reward);
    }

    public static boolean hasVideo(String page) {
        return AdManager.getInstance().hasVideo(page);
    }

    public static void showVideo(String page) {
        AdManager.getInstance().showVideo(page, true);
    }

    public static boolean hasNative(String page) {
        return AdManager.getInstance().hasNative(page);
    }

    /**
     * Type 1 asks for a native ad and type 2 for a banner. Any other value returns false without
     * querying anything.
     */
    public static boolean hasNative(int nativeType, String page) {
        if (nativeType == 1) {
            return hasNative(page);
        } else if (nativeType == 2) {
            return hasBanner(page);
        }
        return false;
    }

    public static void showNative(Activity activity, int nativeWidth, int nativeHeight, int translateH, int translateV, String page) {
        AdManager.getInstance().showNative(activity, nativeWidth, nativeHeight, translateH, translateV, page);
    }

    public static void showNative(final ViewGroup viewGroup, int nativeType, final String page) {
        AdManager.getInstance().showNative(viewGroup, nativeType, page);
    }

    public static void hideNative() {
        AdManager.getInstance().hideNative();
    }

    public static void setAdListener(AdListener listener) {
        AdManager.getInstance().setDevAdListener(listener);
    }

    /**
     * This setter and those below only write static configuration fields. They affect only code
     * that reads those fields later. For example, homeShowInterstitial is read in onResume and
     * checkVersionEnable in checkSdkVersions, so the latter must be set before initData to have
     * any effect.
     */
    public static void setNativeBackgroundColor(int nativeBackgroundColor) {
        Constant.nativeBackgroundColor = nativeBackgroundColor;
    }

    public static void setFacebookTestId(String facebookTestId) {
        Constant.fbTestId = facebookTestId;
    }

    public static void setAdmobTestId(String admobTestId) {
        Constant.admobTestId = admobTestId;
    }

    public static void setVersionEnable(boolean versionEnable) {
        Constant.checkVersionEnable = versionEnable;
    }

    public static void setLevel(int level) {
        // This writes the plugin package's Constant, not the ads Constant used by the other
        // setters.
        com.belbeno.utils.plugin.Constant.gameLevel = level;
    }

    public static void setHomeShowInterstitial(boolean isShow) {
        Constant.homeShowInterstitial = isShow;
    }

    public static void setMobvistaRewardId(String id) {
        Constant.mobvistaRewardID = id;
    }

    public static void setScreenDirection(int direction) {
        Constant.screenDirection = direction;
    }

    public static void setNoActivity(boolean noActivity) {
        Constant.noActivity = noActivity;
    }

    public static void setTransparentNavBar(boolean transparent) {
        Constant.transparentNavBar = transparent;
    }

    public static void setFullScreenCtrl(boolean fullscreenCtrl) {
        Constant.fullscreenCtrl = fullscreenCtrl;
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        // Besides the in-memory field, the value is written to AppStart.cache under
        // "isChildDirected".
        Constant.childDirected = isChildDirected;
        AppStart.cache.putBoolean("isChildDirected", isChildDirected);
    }

    public static int hasVideoOrTask(String page) {
        return AdConfigService.getInstance().hasVideoOrTask(page);
    }

    public static void resetAd() {
        AdManager.getInstance().resetAd();
    }

    /**
     * 校验每个sdk的版本。
     */
    private static void checkSdkVersions() {
        // Skipped when checking is turned off or has already run once.
        if (!Constant.checkVersionEnable || versionChecked) {
            return;
        }
        versionChecked = true;
        // Each block runs only for platforms that AdPlatform reports as present, so an SDK that is
        // not included is never called. Each block compares the installed version against the
        // expected string given here.
        if (AdPlatform.isPlatformSdkIn("fineboost")) {
            // This form takes a class name and a field name to read the version from, unlike the
            // later blocks, which pass a version string already obtained.
            AdManager.checkVersion("com.fineboost.ads.BuildConfig", "VERSION_NAME", "1.0.6", "fineboost");
        }
        if (AdPlatform.isPlatformSdkIn("facebook")) {
            AdManager.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "5.6.0", "facebook");
        }
        if (AdPlatform.isPlatformSdkIn("unityads")) {
            AdManager.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "3.3.0", "unityads");
        }
        if (AdPlatform.isPlatformSdkIn("vungle")) {
            String version = "6.4.11";
            AdManager.checkVersion(version, "6.4.11", "vungle");
            DLog.d("平台：vungle 版本检测：版本是否一致...Version:" + version + " ---> " + "6.4.11");
        }
        if (AdPlatform.isPlatformSdkIn("admob")) {
            // This version is read as an integer from the app's manifest meta-data and turned into
            // a string before comparing.
            int version = AppUtils.getMetaDataByInt(AppStart.mApp, "com.google.android.gms.version");
            AdManager.checkVersion(String.valueOf(version), "12451000", "admob");
            DLog.d("平台：admob 版本检测：版本是否一致...Version:" + version + " ---> " + "12451000");
        }
        if (AdPlatform.isPlatformSdkIn("inmobi")) {
            // String.valueOf is used here and below, so a null version becomes the text "null"
            // instead of failing.
            String version = InMobiSdk.getVersion();
            AdManager.checkVersion(String.valueOf(version), "9.0.1", "inmobi");
            DLog.d("平台：inmobi 版本检测：版本是否一致...Version:" + version + " ---> " + "9.0.1");
        }
        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            String version = IronSourceUtils.getSDKVersion();
            AdManager.checkVersion(String.valueOf(version), "6.10.2", "ironsrc");
            DLog.d("平台：ironsrc 版本检测：版本是否一致...Version:" + version + " ---> " + "6.10.2");
        }
        if (AdPlatform.isPlatformSdkIn("tapjoy")) {
            String version = Tapjoy.getVersion();
            AdManager.checkVersion(String.valueOf(version), "12.3.4", "tapjoy");
            DLog.d("平台：tapjoy 版本检测：版本是否一致...Version:" + version + " ---> " + "12.3.4");
        }
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            String version = Chartboost.getSDKVersion();
            AdManager.checkVersion(String.valueOf(version), "7.5.0", "chartboost");
            DLog.d("平台：chartboost 版本检测：版本是否一致...Version:" + version + " ---> " + "7.5.0");
        }
        if (AdPlatform.isPlatformSdkIn("applovin")) {
            String version = AppLovinSdk.VERSION;
            AdManager.checkVersion(String.valueOf(version), "9.10.2", "applovin");
            DLog.d("平台：applovin 版本检测：版本是否一致...Version:" + version + " ---> " + "9.10.2");
        }
        if (AdPlatform.isPlatformSdkIn("smaato")) {
            String version = SmaatoSdk.getVersion();
            AdManager.checkVersion(String.valueOf(version), "21.0.0", "smaato");
            DLog.d("平台：smaato 版本检测：版本是否一致...Version:" + version + " ---> " + "21.0.0");
        }
    }

    public static void setAdmobMaxRating(String rating) {
        Constant.admobMaxRating = rating;
    }

    /**
     * 需要时显示年龄政策弹窗，否则直接初始化
     *
     * @param activity
     */
    public static void showAgePolicy(final Activity activity) {
        try {
            // The "age_policy" entry in AppStart.cache defaults to true, so the dialog is shown
            // until that key is stored as false.
            com.belbeno.utils.plugin.Constant.isShowAgePolicy = AppStart.cache.getBoolean("age_policy", true);
            if (com.belbeno.utils.plugin.Constant.isShowAgePolicy) {
                // The dialog is posted on BaseAgent.HANDLER instead of being shown inline. None of
                // the init steps in the else branch run on this path.
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAgePolicy(activity);
                    }
                });
            } else {
                // The callback runs when BaseAgent reports updated info, and then initializes the
                // self and ads data against AppStart.mApp. The onCreate calls below run straight
                // after registering it, without waiting for the callback.
                BaseAgent.onCreate(activity, new InfoUpdateCallback() {
                    @Override
                    public void onCall() {
                        if (DLog.isDebug()) {
                            DLog.d("call update data");
                        }
                        SelfAgent.initData(AppStart.mApp);
                        NGAdsAgent.initData(AppStart.mApp);
                    }
                });
                NGAdsAgent.onCreate(activity);
                SelfAgent.onCreate(activity);
            }
        } catch (Exception e) {
            // Any failure here is only printed to the stack trace, not passed through DLog.
            e.printStackTrace();
        }
    }

    public static String getAppMetaData(Context context, String key) {
        return AdManager.getInstance().getAppMetaData(context, key);
    }

    public static boolean isNewUserHowPolicy(){
        return AdManager.getInstance().isNewUserHowPolicy();
    }

    /**
     * SmaatoSdk 初始化方法
     */
    public static void smaatoInit() {
        AdManager.getInstance().smaatoInit();
    }

    /**
     * The result is delivered through the callback, not returned.
     */
    public static void getTime(TimeCallBack timeCallBack){
        AdManager.getInstance().getTime(timeCallBack);
    }

}
