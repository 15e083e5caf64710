/*
 * Initializes AppsFlyer with the APPSFLYER_DEV_KEY manifest value and starts tracking when
 * APPSFLYER_SWITCH is on. PlatformManager.initSDK calls this only after AppsFlyerLib is found on
 * the classpath. Conversion and attribution results go to a listener whose methods have empty
 * bodies.
 */
package com.belbeno.utils.data.analysis.platform;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;

import java.util.Map;

/**
 * appsflyer
 */
public class AppsFlyerPla {

    public static void applicationOnCreate() {
        boolean switchOn = AppUtils.getMetaDataBoolean(AppStart.mApp, "APPSFLYER_SWITCH");
        if (DLog.isDebug()) {
            DLog.d("AppsFlyerPla switch==>" + switchOn);
        }
        if (switchOn) {
            try {
                String key = AppUtils.getMetaDataInApp(AppStart.mApp, "APPSFLYER_DEV_KEY");
                // An empty or missing key skips both init and tracking, logging only in debug
                // builds.
                if (!TextUtils.isEmpty(key) && key != null) {
                    // init comes before startTracking on the same singleton instance.
                    AppsFlyerLib.getInstance().init(key, conversionListener, AppStart.mApp);
                    AppsFlyerLib.getInstance().startTracking(AppStart.mApp);
                } else {
                    if (DLog.isDebug()) {
                        DLog.d("AppsFlyerPla APPSFLYER_DEV_KEY is null!");
                    }
                }
            } catch (Exception e) {
                DLog.e("AppsFlyerPla exception", e);
            }
        }
    }

    /**
     * Assigned when the class initializes, so it exists before applicationOnCreate passes it to
     * init. Each callback body is empty, so conversion data and failures are discarded.
     */
    private static AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {

        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    public static void trackEvent(String eventName, Map eventValues) {
        // Does not check the switch or whether init ran, and eventValues is handed to the SDK
        // unchanged.
        AppsFlyerLib.getInstance().trackEvent(AppStart.mApp, eventName, eventValues);
    }
}
