/*
 * Checks that impression counts are stored per ad and per day under "type_name_adId_yyyyMMdd", so
 * a daily cap starts again each day.
 */
package com.belbeno.utils.nads.util;

import static org.junit.Assert.assertEquals;

import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.plugin.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdImpressionsUtilTest {

    @Test
    public void countsAreKeptPerAdAndDaySoTheCapIsDaily() {
        AdsData ad = new AdsData("ironsrc", "video");
        ad.adId = "is_1";
        ad.current_impressions.had_impressions = 3;
        AdImpressionsUtil.save(ad);
        ad.current_impressions.had_impressions = 0;
        // Reads today's stored count back into the ad.
        AdImpressionsUtil.setHadImpressions(ad);
        assertEquals(3, ad.current_impressions.had_impressions);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(3, AppStart.cache.getInt("video_ironsrc_is_1_" + today, 0));
        // yesterday's count does not carry over: a new day starts from 0
        AppStart.cache.put("video_ironsrc_is_1_" + today, null);
        AppStart.cache.putInt("video_ironsrc_is_1_20200101", 9);
        AdImpressionsUtil.setHadImpressions(ad);
        assertEquals(0, ad.current_impressions.had_impressions);
    }
}
