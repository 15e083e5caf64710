/*
 * Detects which third-party analytics SDKs are on the classpath by probing for one marker class
 * each. It stores the results in static flags and routes application and activity events only to
 * the wrappers whose SDK was found. initSDK has to run first, at application start, because it
 * fills every flag. Until it runs, all the has* flags are false, so onCreate, onResume, onPause,
 * onExit and getAdjustAdId do nothing. Umeng calls also depend on the UMENG_SWITCH manifest flag,
 * and when both Umeng variants are present the game agent takes the resume, pause and exit calls.
 */
package com.belbeno.utils.data.analysis;

import android.app.Activity;
import android.content.Context;

import com.common.utils.AppUtils;
import com.belbeno.utils.data.analysis.platform.AdjustPla;
import com.belbeno.utils.data.analysis.platform.AppsFlyerPla;
import com.belbeno.utils.data.analysis.platform.FacebookPla;
import com.belbeno.utils.data.analysis.platform.GameAnalyticsPla;
import com.belbeno.utils.data.analysis.platform.UmengGamePla;
import com.belbeno.utils.data.analysis.platform.UmengPla;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;

/**
 * 第三方平台SDK接口统一调用
 */
public class PlatformManager {
    /************SDK类型字符串********************/
    public static final String SDK_ADJUST = "adjust";

    /***************SDK集成开关********************/
    protected static boolean hasUmengSdk;
    protected static boolean hasUmengGameSdk;
    protected static boolean hasGameAnalyticsSdk;
    protected static boolean hasAppsFlyerSdk;
    /**
     * Starts true but initSDK overwrites it from manifest meta-data, so it gates both the plain
     * and the game Umeng paths from then on.
     */
    protected static boolean umengSwitch = true;

    public static void initSDK() {
        // Each probe runs Class.forName once here, so later event calls read the stored flags
        // instead of repeating the reflection.
        hasAdjustSdk = isPlatformSdkIn(SDK_ADJUST);
        hasUmengSdk = isPlatformSdkIn("umeng");
        hasUmengGameSdk = isPlatformSdkIn("umeng_game");
        hasGameAnalyticsSdk = isPlatformSdkIn("game_analytics");
        hasAppsFlyerSdk = isPlatformSdkIn("appsflyer_analytics");

        umengSwitch = AppUtils.getMetaDataBoolean(AppStart.mApp, "UMENG_SWITCH");

        // 如果有umeng sdk
        if (umengSwitch && hasUmengSdk) {
            UmengPla.applicationOnCreate();
        }
        // 如果有facebook
        if (isPlatformSdkIn("facebook_analytics")) {
            FacebookPla.applicationOnCreate();
        }
        // 如果有adjust
        if (hasAdjustSdk) {
            AdjustPla.applicationOnCreate();
        }
        // 如果有appsflyer
        if (hasAppsFlyerSdk) {
            AppsFlyerPla.applicationOnCreate();
        }
    }

    /****************GameAnalytics**************************/
    public static void initGaAnalySwitch(boolean analySwitch) {
        // The value is forwarded only if GameAnalytics was detected, so initSDK must run before
        // this call. This call must also come before onCreate to affect GameAnalyticsPla.initSDK.
        if (hasGameAnalyticsSdk) {
            GameAnalyticsPla.analySwitch = analySwitch;
        }
    }

    public static void onCreate(Context context) {
        onCreateUmengGame(context);
        if (hasGameAnalyticsSdk) {
            // GameAnalytics needs an Activity. For any other context this falls back to
            // BaseAgent.currentActivity, and if that is null GameAnalyticsPla.initSDK logs and
            // returns.
            if (context instanceof Activity) {
                GameAnalyticsPla.initSDK((Activity) context);
            } else {
                GameAnalyticsPla.initSDK(BaseAgent.currentActivity);
            }
        }
    }

    private static void onCreateUmengGame(Context context) {
        if (umengSwitch && hasUmengGameSdk) {
            UmengGamePla.onCreate(context);
        }
    }

    /****************通用**************************/
    public static void onResume(Context context) {
        if (umengSwitch) {
            // The game agent takes precedence, so with both Umeng SDKs present only UmengGamePla
            // receives the call, never both; onPause and onExit follow the same rule.
            if (hasUmengGameSdk) {
                UmengGamePla.onResume(context);
            } else if (hasUmengSdk) {
                UmengPla.onResume(context);
            }
        }
    }

    public static void onPause(Context context) {
        if (umengSwitch) {
            if (hasUmengGameSdk) {
                UmengGamePla.onPause(context);
            } else if (hasUmengSdk) {
                UmengPla.onPause(context);
            }
        }
    }

    public static void onExit(Context context) {
        if (umengSwitch) {
            if (hasUmengGameSdk) {
                UmengGamePla.onExit(context);
            } else if (hasUmengSdk) {
                UmengPla.onExit(context);
            }
        }
    }

    /**
     * 检测集成的平台SDK
     */
    public static boolean isPlatformSdkIn(String sdkName) {
        // Maps a logical SDK name to a marker class. Unknown names such as "firebase" reach
        // default and return false without probing, while a null name throws NullPointerException
        // from the string switch.
        switch (sdkName) {
            case "umeng": {
                return isClassPresent("com.umeng.analytics.MobclickAgent");
            }
            case "umeng_game": {
                return isClassPresent("com.umeng.analytics.game.UMGameAgent");
            }
            case "facebook_analytics": {
                return isClassPresent("com.facebook.appevents.AppEventsLogger");
            }
            case SDK_ADJUST: {
                return isClassPresent("com.adjust.sdk.Adjust");
            }
            case "game_analytics": {
                return isClassPresent("com.gameanalytics.sdk.GameAnalytics");
            }
            case "appsflyer_analytics": {
                return isClassPresent("com.appsflyer.AppsFlyerLib");
            }
            default: {
                return false;
            }
        }
    }

    private static boolean isClassPresent(String className) {
        // Class.forName also initializes the class when it is found. Only ClassNotFoundException
        // is caught here, so other errors from loading propagate to the caller.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Public and assigned by initSDK; getAdjustAdId reads it to decide whether Adjust may be
     * called.
     */
    public static boolean hasAdjustSdk;

    public static String getAdjustAdId() {
        // Returns an empty string, never null, both when Adjust is absent and when AdjustPla has
        // no id.
        if (hasAdjustSdk) {
            return AdjustPla.getUserId();
        }
        return "";
    }
}
