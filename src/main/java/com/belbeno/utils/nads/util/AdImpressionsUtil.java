/*
 * Persists a per-day impression count for each ad in AppStart.cache and restores it into
 * current_impressions.had_impressions. save writes the in-memory count under a key that includes
 * today's date. setHadImpressions reads it back, defaulting to 0, so on a new day the lookup
 * misses and counting starts again from zero. Both do nothing while the cache is null.
 */
package com.belbeno.utils.nads.util;

import com.common.utils.DLog;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.plugin.AppStart;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdImpressionsUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static void save(AdsData adsData) {
        if (AppStart.cache != null) {
            String impressionKey = impressionKey(adsData);
            AppStart.cache.putInt(impressionKey, adsData.current_impressions.had_impressions);
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdImpressionsUtil_save_" + impressionKey + "___" + adsData.current_impressions.had_impressions);
            }
        }
    }

    public static void setHadImpressions(AdsData adsData) {
        if (AppStart.cache != null) {
            String impressionKey = impressionKey(adsData);
            adsData.current_impressions.had_impressions = AppStart.cache.getInt(impressionKey, 0);
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdImpressionsUtil_setHadImpressions_" + impressionKey + "____" + adsData.current_impressions.had_impressions);
            }
        }
    }

    /**
     * Key of the form type_name_adId_yyyyMMdd, so counts reset every day.
     */
    private static String impressionKey(AdsData adData) {
        // The date is taken at call time, so a save made just after midnight goes to the new day's
        // key, not the one the count was read from.
        return adData.type + "_" + adData.name + "_" + adData.adId + "_" + dateFormat.format(new Date());
    }
}
