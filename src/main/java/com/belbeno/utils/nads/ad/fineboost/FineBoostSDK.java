package com.belbeno.utils.nads.ad.fineboost;

import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;
import com.fineboost.ads.AdError;
import com.fineboost.ads.AdInitResultListener;
import com.fineboost.ads.FineSdk;

/**
 * Tracks FineSdk init for the interstitial and video adapters that share it.
 */
public class FineBoostSDK {
    /**
     * Despite the name, this is set true only after init succeeds and false after a failure.
     */
    public static boolean initLoading = false;

    public static void initAd() {
        // Returns early only once init has succeeded; a repeat call while init is still pending
        // starts another init.
        if (initLoading) return;
        FineSdk.getInstance().init(AppStart.mApp, null, new AdInitResultListener() {
            @Override
            public void onSuccess() {
                initLoading = true;
                // A load with no listener is started at once so an ad can be cached before any
                // adapter asks.
                FineSdk.getInstance().loadAd(null);
            }

            @Override
            public void onFailure(AdError adError) {
                DLog.d("FineBoostSDK is init onFailure: " + adError.errCode + " " + adError.errMsg);
                initLoading = false;
            }
        });
    }
}
