/*
 * Loads and shows an ironSource demand-only rewarded video for one ad entry, with the same
 * instance id lookup and "0" fallback as the interstitial adapter. The rewarded-video listener in
 * IronSourceSDK matches callbacks by instance id and type "video", updates loading and ready, and
 * passes on the reward only when needRewarded is set.
 */
package com.belbeno.utils.nads.ad.ironsource;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.ad.VideoAdAdapter;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceVideo extends VideoAdAdapter{

    @Override
    public void loadAd(){
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }

            // Start-of-load is reported before the request here, so a throw below produces both a
            // start event and an error event.
            adsListener.onAdStartLoad(adData);

            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyRewardedVideo(instanceId);
            } else {
                if (DLog.isDebug()){
                    DLog.e("IronSource video loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyRewardedVideo("0");
            }
        } catch(Exception e) {
            // Clears loading so the adapter does not stay marked as loading after a thrown
            // request; ready is left unchanged.
            loading = false;
            DLog.e("IronSource video loadAd error",e);
            adsListener.onAdError(adData, "ironSource load error!", e);
        }

    }

    @Override
    public boolean isReady() {
        // Set true by the load-success callback and false on open, load failure or show failure.
        return ready;
    }


    @Override
    public void show(String page) {
        try {
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);

            if (DLog.isDebug()){
                DLog.d("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (DLog.isDebug()){
                    DLog.d("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc video show error",e);
            // Only the listener is told here; unlike the SDK show-failure callback, this path does
            // not change loading or ready.
            adsListener.onAdError(adData, "show ad error!", e);
        }

    }

    @Override
    public String getName(){ return "ironsrc"; }
}
