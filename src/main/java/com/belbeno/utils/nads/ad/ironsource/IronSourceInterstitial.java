/*
 * Loads and shows an ironSource demand-only interstitial for one ad entry, taking the instance id
 * from the ad id. Load and show only send requests. The interstitial listener in IronSourceSDK
 * later finds this adapter by instance id and type "interstitial", sets its loading and ready
 * flags, and forwards each event to adsListener.
 */
package com.belbeno.utils.nads.ad.ironsource;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.ironsource.mediationsdk.IronSource;

/**
 *
 * Ironsource interstitial
 *
 */
public class IronSourceInterstitial extends InterstitialAdAdapter{

    @Override
    public void loadAd() {
        try {
            // initAd returns early once initialized and leaves the flag false when no app key is
            // configured; the load request below runs in either case.
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }

            // Takes the second underscore-separated part of the ad id, so "x_7_y" gives "7" and
            // "x" gives null.
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()){
                DLog.d("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            } else {
                if (DLog.isDebug()){
                    DLog.e("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                // Falls back to instance "0", so a request is still sent when the ad id has no
                // usable instance id.
                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // Reached only if the load request did not throw.
            adsListener.onAdStartLoad(adData);
        } catch(Exception e) {
            loading = false;
            DLog.e("IronSource interstitial loadAd error",e);
            adsListener.onAdError(adData, "ironSource load error!", e);
        }
    }

    @Override
    public boolean isReady() {
        // Set true by the interstitial ready callback in IronSourceSDK and cleared on open, load
        // failure or show failure.
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()){
                DLog.d("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (DLog.isDebug()){
                    DLog.e("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial show error",e);
            adsListener.onAdError(adData, "ironSource interstitial show error!", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

}
