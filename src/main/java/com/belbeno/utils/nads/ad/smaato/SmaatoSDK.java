/*
 * Holds the process-wide Smaato init state and the unit-id parsing used by the bidding adapters.
 * init() reads the publisher id through AdManager.getAppMetaData, writes two IAB consent keys to
 * the default shared preferences, starts the SDK, and only after that sets isInitSmatto. A missing
 * id or a thrown exception leaves the flag false.
 */
package com.belbeno.utils.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.plugin.AppStart;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    public static boolean isInitSmatto = false;
    public static void init() {
        if (isInitSmatto) {
            if(DLog.isDebug()){
                DLog.d("NGAds_SmattoSDK Has been initialized..." );
            }
            return;
        }
        //初始化设置
        try {
            String publisherId = AdManager.getInstance().getAppMetaData(AppStart.mApp, "com.smaato.sdk.android.PUBLISHER_ID");
            // Returns without setting the flag, so every later init() call tries again.
            if (null == publisherId || publisherId.equals("")) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_SmattoSDK publisherId is null...");
                }
                return;
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppStart.mApp).edit();
            editor.putString("IABConsent_SubjectToGDPR", "0");
            editor.putString("IABConsent_ConsentString", "0");
            // commit() writes synchronously, so the keys are stored before the SDK starts.
            editor.commit();
            Config config = Config.builder()
                    .setHttpsOnly(false)
                    .build();
            SmaatoSdk.init(AppStart.mApp, config, publisherId);
            isInitSmatto = true;
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Takes the second underscore-separated part: "abc_123_x" gives "123", while "abc" gives null,
     * and so do null and empty input.
     */
    protected static String parseAdUnitId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String[] split = adId.split("_");
        //一定要是长度大于1的
        return split.length >= 2 ? split[1] : null;
    }
}
