package com.belbeno.utils.nads.ad.sen;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;
import com.sen.sdk.sen.SEN;

/**
 * Starts the SEN SDK once for the video and play icon adapters; their ad ids are "prefix_placement".
 */
public class SenSDK {
    public static boolean isInitAd = false;

    public static void initAd() {
        if (isInitAd) {
            return;
        }
        try {
            SEN.init(AppStart.mApp);
            // Stays false when init throws, so a later call tries again.
            isInitAd = true;
        } catch (Exception e) {
            DLog.e("SEN init error", e);
        }
    }

    /** The placement part of the ad id ("sen_main" gives "main"), or null. */
    public static String getSenPlacementId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        // Only the part after the first underscore is kept: "sen_main_2" gives "main", and "sen"
        // gives null.
        String[] ids = adId.split("_");
        return ids.length >= 2 ? ids[1] : null;
    }
}
