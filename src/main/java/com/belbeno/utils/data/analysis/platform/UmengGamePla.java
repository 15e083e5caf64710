/*
 * Forwards create, resume, pause and exit to the Umeng game agent, catching and logging exceptions
 * so analytics failures don't break the host's lifecycle. PlatformManager prefers this wrapper
 * over UmengPla whenever the game agent class is present.
 */
package com.belbeno.utils.data.analysis.platform;

import android.content.Context;

import com.common.utils.DLog;
import com.umeng.analytics.game.UMGameAgent;

/**
 * 友盟根据是否集成游戏统计，集成就使用游戏统计
 *
 */

public class UmengGamePla {

    /**
     * Never changed in the code shown. Each method returns early when it is false.
     */
    private static boolean enabled = true;

    public static void onCreate(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengGamePla onCreate");
        }

        try {
            UMGameAgent.init(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onResume(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengGamePla onResume");
        }
        try {
            UMGameAgent.onResume(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onPause(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengGamePla onPause");
        }

        try {
            UMGameAgent.onPause(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onExit(Context context) {
        if (!enabled) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("UmengGamePla onExit");
        }

        try {
            // Exit maps to the agent's onKillProcess hook.
            UMGameAgent.onKillProcess(context);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

}
