package com.belbeno.utils.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.ad.VideoAdAdapter;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.plugin.BaseAgent;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

/**
 * Ironsource sdk init.
 */
public class IronSourceSDK {

    /**
     * Read by both adapters before loading and by onResume/onPause. It becomes true when init
     * starts and is reset to false only when init throws.
     */
    public static boolean ironSourceInitialized = false;

    /**
     * Starts the demand-only SDK once, for both rewarded video and interstitial, using one app
     * key.
     */
    public static void initAd(){
        if (ironSourceInitialized) {
            return;
        }

        String appKey = AdConfigService.getInstance().ironsourceAppKey;
        // Without an app key nothing is set up and the flag stays false. Lifecycle calls are then
        // skipped, and every later load retries init.
        if (TextUtils.isEmpty(appKey))return;

        if (DLog.isDebug()){
            DLog.d("NGAds_IronSourceSDK_Start init!");
        }

        // Set before the SDK calls. The catch below clears it again, so a failed init is retried
        // on the next load.
        ironSourceInitialized = true;
        try {
            // Listeners are registered before the init calls, so events from either ad unit reach
            // them from the start.
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());

            // One init call per ad unit, with the same key and the currently tracked activity.
            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        }catch(Exception e){
            ironSourceInitialized = false;
            DLog.e("NGAds_IronSourceSDK_init failed!");
        }
    }

    //region api method responsible for dispatching Demand Only rewarded video events to your listener.

    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener(){
        // Every callback maps the instance id back to its config entry and created adapter. Events
        // for an instance with no created adapter are dropped.
        return new ISDemandOnlyRewardedVideoListener() {
            /**
             * Invoked when RV is loaded successfully
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // Clearing loading and setting ready here is what makes isReady() return true.
                    adAdapter.loading = false;
                    adAdapter.ready = true;
                    adAdapter.adsListener.onAdLoadSucceeded(adData);
                }
            }

            /**
             * Invoked when RV load fails.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             * @param error - Use this object to get the error code and the error description.
             */
            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if(adAdapter != null){
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                    if (error != null){
                        // The error text is "<code>_<message>". For example, code 1 with message
                        // "x" gives "1_x".
                        adAdapter.adsListener.onAdError(adData, error.getErrorCode()+"_"+error.getErrorMessage(), null);
                    } else {
                        adAdapter.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            /**
             * Invoked when the RV ad view has opened.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdOpened");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // Once opened, the ad counts as used: ready stays false until the next
                    // successful load.
                    adAdapter.adsListener.onAdShow(adData);
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                }
            }

            /**
             * Invoked when the RV ad view is closed.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClosed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // Closing leaves both flags as they are, since ready was already cleared on
                    // open.
                    adAdapter.adsListener.onAdClosed(adData);
                }
            }

            /**
             * Invoked when the video ad fails to show.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             * @param error  - Use this object to get the error code and the error description.
             */
            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                DLog.d("InronSrc-onRewardedVideoAdShowFailed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // A failed show also clears ready, so another load must succeed before
                    // isReady() is true again.
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                    if (error != null){
                        adAdapter.adsListener.onAdError(adData, error.getErrorCode()+"_"+error.getErrorMessage(), null);
                    } else {
                        adAdapter.adsListener.onAdError(adData, "show ad error!", null);
                    }
                }
            }

            /**
             * Invoked when the video ad is clicked.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClicked");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClicked(adData);
                }
            }

            /**
             * Invoked when the user should be rewarded.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdRewarded");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                // The adapter stored under the "video" key is cast to VideoAdAdapter. The reward
                // is forwarded only when its needRewarded flag is set.
                if (adAdapter != null && ((VideoAdAdapter)adAdapter).needRewarded) {
                    adAdapter.adsListener.onRewarded(adData);
                }
            }
        };
    }
    //endregion

    //region api method responsible for dispatching Demand Only interstitial events to your listener.
    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        // Same lookup as the video listener but under the "interstitial" key, so the same instance
        // id can serve both ad types.
        return new ISDemandOnlyInterstitialListener() {

            /**
             * Callback for ISDemandonly interstitial load success.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.loading = false;
                    adAdapter.ready = true;
                    adAdapter.adsListener.onAdLoadSucceeded(adData);
                }
            }

            /**
             * Callback for ISDemandonly interstitial load failure.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             * @param error - Use this object to get the error code and the error description.
             */
            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if(adAdapter != null){
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                    if (error != null){
                        adAdapter.adsListener.onAdError(adData, error.getErrorCode()+"_"+error.getErrorMessage(), null);
                    } else {
                        adAdapter.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            /**
             * Callback for ISDemandonly interstitial opening.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdShow(adData);
                    // Only ready is cleared on open. The ad stays unusable until the next
                    // successful load.
                    adAdapter.ready = false;
                }
            }

            /**
             * Callback for ISDemandonly interstitial closing.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClosed(adData);
                }
            }

            /**
             * Callback for ISDemandonly interstitial show error.
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             * @param error - Use this object to get the error code and the error description.
             */
            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    // A failed show clears both flags, so the adapter needs a fresh load before it
                    // reports ready.
                    adAdapter.loading = false;
                    adAdapter.ready = false;
                    if (error != null){
                        adAdapter.adsListener.onAdError(adData, error.getErrorCode()+"_"+error.getErrorMessage(), null);
                    } else {
                        adAdapter.adsListener.onAdError(adData, "ironSource interstitial show error!", null);
                    }
                }
            }

            /**
             * Invoked when end user clicked on the interstitial ad
             * @param instanceId - String value to uniquely identify the demand-source instance that triggered this event.
             */
            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adAdapter != null) {
                    adAdapter.adsListener.onAdClicked(adData);
                }
            }
        };

    }
    //endregion

    public static void onResume(Activity activity) {
        try {
            // Forwarded only after init has started. Any exception is logged and never reaches the
            // caller.
            if (ironSourceInitialized) {
                IronSource.onResume(activity);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onPause(activity);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    // The instance id is the second "_"-separated part of the ad id.
    protected static String getInstanceId(String adId){
        // An empty or null id gives null. "a_7_b" and "a_7" both give "7", and "_7" also gives
        // "7". "a" and "a_" give null, because split drops trailing empty parts.
        if(TextUtils.isEmpty(adId)) return null;
        String[] arr = adId.split("_");
        if(arr.length >= 2){
            return arr[1];
        }
        return null;
    }

    /**
     * The key is the hash of "ironsrc" + instanceId + adType. For example, instance "7" with type
     * "video" hashes "ironsrc7video". This must match how adDatas_AdIds was filled. An empty
     * instance id returns null without a lookup.
     */
    protected static AdBase getAdData(String adType, String instanceId){
        if (DLog.isDebug()){
            DLog.d("NGAds_IronsrcSdk_getAdData_instanceId: "+instanceId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            return AdConfigService.getInstance()
                    .adDatas_AdIds.get(("ironsrc" + instanceId + adType).hashCode());
        }
        return null;
    }
}
