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
     * True from the start of init until it fails, so a pending init is not started again.
     */
    public static boolean initLoading = false;

    public static void initAd() {
        // Returns early while init is pending or has succeeded.
        if (initLoading) return;
        initLoading = true;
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
