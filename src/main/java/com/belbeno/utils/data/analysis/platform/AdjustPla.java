/*
 * Starts the Adjust SDK from manifest meta-data when ADJUST_SWITCH is on. From then on, lifecycle
 * callbacks registered on the application forward activity resume and pause to Adjust.
 * PlatformManager.initSDK calls applicationOnCreate only after the Adjust class is found. The
 * event, id and channel helpers call Adjust directly and rely on that setup having run. A missing
 * or unrecognized environment falls back to sandbox, so production reporting needs the exact
 * production constant in the manifest.
 */
package com.belbeno.utils.data.analysis.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;

/**
 * adjust sdk
 *
 */
public class AdjustPla {
    public static void applicationOnCreate() {
        boolean switchOn = AppUtils.getMetaDataBoolean(AppStart.mApp, "ADJUST_SWITCH");
        if (DLog.isDebug()) {
            DLog.d("AdjustPla switch==>" + switchOn);
        }
        if (switchOn) {
            try {
                String adjustAppToken = AppUtils.getMetaDataInApp(AppStart.mApp, "ADJUST_APPTOKEN");
                String environment = AppUtils.getMetaDataInApp(AppStart.mApp, "ADJUST_ENVIRONMENT");

                // Only the two AdjustConfig constants are accepted. Anything else, such as an
                // empty value or a misspelling, is replaced by sandbox before the config is built.
                if (TextUtils.isEmpty(environment)) {
                    // 空
                    if (DLog.isDebug()) {
                        DLog.d("AdjustPla ADJUST_ENVIRONMENT is null!");
                    }
                    environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                } else {
                    // 不为空、验证是不是符合要求
                    if (environment.equals(AdjustConfig.ENVIRONMENT_SANDBOX) || environment.equals(AdjustConfig.ENVIRONMENT_PRODUCTION)) {

                    } else {
                        if (DLog.isDebug()) {
                            DLog.e("AdjustPla ADJUST_ENVIRONMENT is not valid!!! ADJUST_ENVIRONMENT==>" + environment + ", ADJUST_ENVIRONMENT will be set to sandbox!");
                        }
                        environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                    }
                }

                if (DLog.isDebug()) {
                    DLog.d("AdjustPla ADJUST_APPTOKEN=" + adjustAppToken);
                }

                AdjustConfig config = new AdjustConfig(AppStart.mApp, adjustAppToken, environment);

                // Verbose SDK logging is set whatever the DLog debug state is.
                config.setLogLevel(LogLevel.VERBOSE);
                Adjust.onCreate(config);
                // Registration happens after Adjust.onCreate, so resume and pause are forwarded
                // only once the SDK is configured. An exception in any earlier step skips
                // registration entirely.
                AppStart.mApp.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

            } catch (Exception e) {
                DLog.e("AdjustPla exception", e);
            }
        }
    }

    public static void trackEvent(String eventToken) {
        // Convenience overload; the token's validity is checked in the AdjustEvent overload.
        trackEvent(new AdjustEvent(eventToken));
    }

    public static String getUserId() {
        String id = null;
        try {
            // Any exception, or a null or empty adid, ends in an empty string being returned.
            id = Adjust.getAdid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static void trackEvent(AdjustEvent adjustEvent) {
        // Invalid events are dropped with only a debug log, and the caller gets no signal.
        if (adjustEvent.isValid()) {
            if (DLog.isDebug()) {
                DLog.d("AdjustPla send event");
            }
            Adjust.trackEvent(adjustEvent);
        } else {
            if (DLog.isDebug()) {
                DLog.d("AdjustPla eventToken is invalid");
            }
        }
    }

    // 获取渠道
    public static String getChannel() {
        // A null attribution yields "Organic". A non-null attribution returns its network field
        // even if that field is null.
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null) {
            return adjustAttribution.network;
        }
        return "Organic";
    }

    /**
     * Only pause and resume reach Adjust. Exceptions are logged there, so SDK failures don't
     * escape into the activity lifecycle.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (DLog.isDebug()) {
                    DLog.d("AdjustPla onPause");
                }
                Adjust.onPause();
            } catch (Exception e) {
                DLog.e(e);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                if (DLog.isDebug()) {
                    DLog.d("AdjustPla onResume");
                }
                Adjust.onResume();
            } catch (Exception e) {
                DLog.e(e);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }
}
