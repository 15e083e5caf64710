/*
 * Wraps the FineBoost SDK's rewarded video behind VideoAdAdapter. Each loadAd call starts
 * FineBoostSDK initialisation when none is pending or done, and announces the load. It then
 * requests an ad from the shared FineSdk instance through loadListener and attaches a new
 * RewardVideoAdListener. The listeners keep the inherited loading and ready flags in step and
 * relay show, end, close, click and reward events to adsListener for the same adData. Readiness is
 * read from the SDK, and display is sent to it directly.
 */
package com.belbeno.utils.nads.ad.fineboost;

import com.common.utils.DLog;
import com.belbeno.utils.nads.ad.VideoAdAdapter;
import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.RewardVideoAdListener;

/** 奖励视频
 */
public class FineBoostVideo extends VideoAdAdapter {

    /**
     * Success sets ready and reports the load; failure clears both flags and hands the SDK's
     * errMsg to onAdError without an exception.
     */
    private AdLoadListener loadListener =new AdLoadListener() {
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
        // Only starts init when FineBoostSDK.initLoading is false, meaning no init has begun or
        // the last one failed.
        if (!FineBoostSDK.initLoading)
            FineBoostSDK.initAd();
        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        FineSdk.getInstance().setRewardVideoAdListener(createRewardListener());
    }

    private RewardVideoAdListener createRewardListener() {
        return new RewardVideoAdListener() {

            /**
             * reward video ad 奖励成功
             */
            @Override
            public void onAdAwardSuccess() {
               // The reward reaches the game through onRewarded; this callback does not touch the
               // flags.
               adsListener.onRewarded(adData);
            }

            /**
             * reward video ad 奖励失败
             *
             * @param adError
             */
            @Override
            public void onAdAwardFailed(AdError adError) {
                // A failed award resets the flags but only logs the error code and message, so
                // adsListener hears nothing about it.
                loading = false;
                ready = false;
                DLog.d("FineBoostVideo  is onRewarded adError: " + adError.errCode + " " + adError.errMsg);
            }

            /**
             * reward video ad 展示成功
             */
            @Override
            public void onAdShowSuccess() {
                adsListener.onAdShow(adData);
            }

            /**
             * reward video ad 展示失败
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
             * reward video ad 展示结束
             */
            @Override
            public void onAdShowEnd() {
                adsListener.onAdViewEnd(adData);
            }

            /**
             * reward video ad 关闭
             */
            @Override
            public void onAdColsed() {
                loading = false;
                ready = false;
                adsListener.onAdClosed(adData);
            }

            /**
             * reward video ad 点击
             */
            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    /**
     * Reads hasAd from the SDK, so the result can differ from the inherited ready flag.
     */
    @Override
    public boolean isReady() {
        // check if ad is ready,return true means that you can call the method show
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void show(String page) {
        super.show(page);
        // showVideo is called after super.show(page), without a readiness check here.
        FineSdk.getInstance().showVideo();
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
