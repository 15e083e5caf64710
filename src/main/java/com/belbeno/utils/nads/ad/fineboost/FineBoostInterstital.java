/*
 * Adapts the FineBoost SDK's interstitial to the app's InterstitialAdAdapter contract. loadAd
 * makes sure FineBoostSDK has started initialising and reports the start. It then asks the shared
 * FineSdk instance to load with loadListener and attaches a fresh InterstitialAdListener for
 * display events. Both listeners write the inherited loading and ready flags and forward each
 * outcome to adsListener with the same adData, while isReady and show go straight to the SDK.
 */
package com.belbeno.utils.nads.ad.fineboost;

import com.common.utils.DLog;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.InterstitialAdListener;

public class FineBoostInterstital extends InterstitialAdAdapter {


    /**
     * Load result callbacks: success marks the ad ready, and failure clears it and passes the
     * SDK's errMsg to onAdError with no exception object.
     */
    private AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void loadSuccess() {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void loadError(AdError adError) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData, adError.errMsg, null);
        }
    };

    @Override
    public void loadAd() {
        // initLoading stays true while init is pending and after it succeeds, so initAd is only
        // called again after a failed init.
        if (!FineBoostSDK.initLoading)
            FineBoostSDK.initAd();
        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // A new display listener object is built and attached on each loadAd call, after the load
        // request.
        FineSdk.getInstance().setInterstitialAdListener(createAdListener());
    }

    private InterstitialAdListener createAdListener() {
        return new InterstitialAdListener() {
            /**
             * video ad skip。
             */
            @Override
            public void onAdSkip() {
                // A skip clears both flags but, unlike a close, sends nothing to adsListener.
                loading = false;
                ready = false;
                DLog.d("FineBoostInterstital onAdSkip !!");
            }

            /**
             * video ad show Success。
             */
            @Override
            public void onAdShowSuccess() {
                adsListener.onAdShow(adData);
            }

            /**
             * video ad show failed。
             *
             * @param adError
             */
            @Override
            public void onAdShowFailed(AdError adError) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, adError.errMsg, null);
            }

            /**
             * video ad show end。
             */
            @Override
            public void onAdShowEnd() {
                adsListener.onAdViewEnd(adData);
            }

            /**
             * video ad colsed。
             */
            @Override
            public void onAdColsed() {
                loading = false;
                ready = false;
                adsListener.onAdClosed(adData);
            }

            /**
             * video ad clicked。
             */
            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    /**
     * Answers from the SDK's hasAd rather than from the ready flag the listeners maintain.
     */
    @Override
    public boolean isReady() {
        // check if ad is ready,return true means that you can call the method show
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void show(String page) {
        // The superclass's show runs before the SDK is asked to display the interstitial.
        super.show(page);
        FineSdk.getInstance().showInterstitial();
    }

    @Override
    public String getName() {
        return "fineboost";
    }

}
