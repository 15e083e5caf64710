/*
 * Initializes GameAnalytics with a key and secret from manifest meta-data and the app's version
 * name as the build, using an Activity that PlatformManager.onCreate supplies.
 */
package com.belbeno.utils.data.analysis.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;
import com.gameanalytics.sdk.GameAnalytics;

/**
 * gameanalytics
 *
 */
public class GameAnalyticsPla {

    /**
     * 游戏统计开关
     */
    public static boolean analySwitch = true;

    /**
     * 行为统计初始化
     */
    public static void initSDK(Activity activity) {
        // Checks run in order: switch, then activity, then credentials. Any failure returns before
        // the SDK is touched.
        if (!analySwitch) {
            if (DLog.isDebug()) {
                DLog.d("GameAnalytics can not init, beacause switch is off!");
            }
            return;
        }

        if (activity == null) {
            if (DLog.isDebug()) {
                DLog.e("GameAnalytics init error, activity is null");
            }
            return;
        }

        String key = AppUtils.getMetaDataInApp(AppStart.mApp, "GA_KEY");
        String secret = AppUtils.getMetaDataInApp(AppStart.mApp, "GA_SECRET");
        // Both values are required, so one empty value is enough to skip initialization.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            if (DLog.isDebug()) {
                DLog.e("GameAnalytics init error, key or sectet is null");
            }
            return;
        }

        try {
            if (DLog.isDebug()) {
                // SDK info and verbose logs follow the debug flag, and configureBuild is called
                // before initializeWithGameKey.
                GameAnalytics.setEnabledInfoLog(true);
                GameAnalytics.setEnabledVerboseLog(true);
            }
            GameAnalytics.configureBuild(AppUtils.getVersionName(AppStart.mApp));
            GameAnalytics.initializeWithGameKey(activity, key, secret);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
