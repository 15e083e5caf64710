/*
 * Fills an Aliyun SLS Log with app, SIM/network and device fields taken from three static
 * snapshots. initParams builds all three from AppStart.mApp up front. Each setter and updateParams
 * instead creates a missing snapshot lazily and refreshes it before fields are read. Identifying
 * fields such as _uid, _gid, operator codes and IP addresses are written only when
 * GDPR.disagreePolicy() returns false. The three set*Info methods are synchronized on the class,
 * so they never interleave with each other, but initParams, setAdEffectParams and updateParams are
 * not synchronized.
 */
package com.belbeno.utils.data.utils.constants;

import com.aliyun.sls.android.sdk.model.Log;
import com.common.utils.DLog;
import com.belbeno.utils.data.analysis.PlatformManager;
import com.belbeno.utils.data.modle.ApkInfo;
import com.belbeno.utils.data.modle.DeviceInfo;
import com.belbeno.utils.data.modle.SIMNetInfo;
import com.belbeno.utils.data.utils.GDPR;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.utils.CommonUtils;

public class RequestParams {

    private static DeviceInfo deviceInfo;
    private static ApkInfo apkInfo;
    private static SIMNetInfo simNetInfo;

    public static void initParams() {
        // Runs before the snapshots are built, and its return value is discarded.
        CommonUtils.getPlayAdId(AppStart.mApp);

        deviceInfo = new DeviceInfo(AppStart.mApp);
        apkInfo = new ApkInfo(AppStart.mApp);
        simNetInfo = new SIMNetInfo(AppStart.mApp);
    }

    public synchronized static void setAppInfo(Log params) {
        // With null, the fields go into a new local Log that no caller receives, so the call only
        // creates or refreshes the snapshot.
        if (null == params) {
            params = new Log();
        }
        try {
            if (apkInfo == null) {
                apkInfo = new ApkInfo(AppStart.mApp);
            }

            params.PutContent("_app_name", apkInfo.app_name);
            params.PutContent("_app_pkg", apkInfo.app_pkg);
            params.PutContent("_appkey", apkInfo.appkey);
            params.PutContent("_appv", apkInfo.appv);
            params.PutContent("_sdkv", apkInfo.sdkv);
            params.PutContent("_ver", apkInfo.ver);

            // The remote refresh sits between the two groups of writes. The six fields above are
            // copied before it, while _pid, _pubid and _uid are read after it.
            apkInfo.updateRemote();

            params.PutContent("_pid", apkInfo.pid);
            params.PutContent("_pubid", apkInfo.pubid);

            if (!GDPR.disagreePolicy()) {
                params.PutContent("_uid", apkInfo.uid);
            }
        } catch (Exception e) {
            // Any exception ends the copy part-way. Keys already put stay in params, and nothing
            // is rethrown to the caller.
            DLog.e("Statistics RequestParams getAppInfo error", e);
        }
    }

    public static synchronized void setSIMNetInfo(Log params) {
        if (null == params) {
            params = new Log();
        }
        try {
            if (simNetInfo == null) {
                simNetInfo = new SIMNetInfo(AppStart.mApp);
            }

            // Refreshed on every call before any network field is copied.
            simNetInfo.update();

            params.PutContent("_net_type", simNetInfo.net_type);

            if (!GDPR.disagreePolicy()) {
                params.PutContent("_operator", simNetInfo.operator);
                params.PutContent("_pcode", simNetInfo.pcode);
                params.PutContent("_mcode", simNetInfo.mcode);
                params.PutContent("_cell_ip", simNetInfo.cell_ip);
                params.PutContent("_dev_ip", simNetInfo.dev_ip);
                params.PutContent("_wifi_ip", simNetInfo.wifi_ip);
            }
        } catch (Exception e) {
            DLog.e("Statistics RequestParams getNetInfo error", e);
        }
    }

    public static synchronized void setDeviceInfo(Log params) {
        if (null == params) {
            params = new Log();
        }
        try {
            if (deviceInfo == null) {
                deviceInfo = new DeviceInfo(AppStart.mApp);
            }

            deviceInfo.update();

            if (!GDPR.disagreePolicy()) {
                params.PutContent("_gid", deviceInfo.gid);
            }
            params.PutContent("_reg", deviceInfo.reg);
            params.PutContent("_lang", deviceInfo.lang);
            params.PutContent("_osv", deviceInfo.osv);
            params.PutContent("_tzone", deviceInfo.tzone);
            params.PutContent("_model", deviceInfo.model);
            params.PutContent("_tid", deviceInfo.tid);
            params.PutContent("_user_agent", deviceInfo.user_agent);
            params.PutContent("_resolution", deviceInfo.resolution);

            // These two values come from outside the snapshot and are written whatever the GDPR
            // state.
            params.PutContent("_adjust_id", PlatformManager.getAdjustAdId());
            params.PutContent("_fineboost_id", Constant.fineadboost_id);
        } catch (Exception e) {
            DLog.e("Statistics RequestParams getDeviceInfo error", e);
        }
    }

    public static Log setAdEffectParams(Log params) {

        // There are no null checks here. deviceInfo and apkInfo must already exist through
        // initParams, a setter or updateParams, or a NullPointerException is thrown; params must
        // be non-null too. The same Log is returned.
        params.PutContent("_reg", deviceInfo.reg);
        params.PutContent("_app_name", apkInfo.app_name);
        params.PutContent("_appv", apkInfo.appv);
        params.PutContent("_appkey", apkInfo.appkey);
        params.PutContent("_sdkv", apkInfo.sdkv);

        return params;
    }

    public static void updateParams() {

        // Refreshes all three snapshots without writing any Log, in the order network, app remote
        // data, then device. Unlike the setters, any exception reaches the caller.
        if (simNetInfo == null) {
            simNetInfo = new SIMNetInfo(AppStart.mApp);
        }

        simNetInfo.update();

        if (apkInfo == null) {
            apkInfo = new ApkInfo(AppStart.mApp);
        }
        apkInfo.updateRemote();

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(AppStart.mApp);
        }

        deviceInfo.update();
    }
}
