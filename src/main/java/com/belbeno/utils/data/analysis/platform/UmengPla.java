/*
 * Configures Umeng at application start, choosing the device type from DeviceUtils.isPad and tying
 * SDK logging to the debug flag. It then forwards resume, pause and exit to MobclickAgent.
 * PlatformManager routes resume, pause and exit here only when the Umeng game agent class is
 * absent. Only applicationOnCreate runs without a try/catch.
 */
package com.belbeno.utils.data.analysis.platform;

import android.content.Context;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.plugin.AppStart;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * umeng sdk（if have UmengGame sdk, can not use this.）
 *
 */
public class UmengPla {
    private static boolean enabled = true;

    public static void applicationOnCreate() {
        if (!enabled) {
            return;
        }
        boolean tablet = DeviceUtils.isPad(AppStart.mApp);
        if (DLog.isDebug()) {
            DLog.d("UmengPla isPad ==>" + tablet);
        }

        // Tablets pass the literal 2 as device type and phones pass UMConfigure.DEVICE_TYPE_PHONE.
        // The third argument is null in both branches.
        if (tablet) {
            UMConfigure.init(AppStart.mApp, 2, null);
        } else {
            UMConfigure.init(AppStart.mApp, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        // Set after init, enabling SDK logs only in debug builds.
        UMConfigure.setLogEnabled(DLog.isDebug());
    }

    public static void onResume(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengPla onResume");
        }
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onPause(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengPla onPause");
        }
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onExit(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengPla onExit");
        }
        try {
            // Exit maps to onKillProcess, matching UmengGamePla.
            MobclickAgent.onKillProcess(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }


}
