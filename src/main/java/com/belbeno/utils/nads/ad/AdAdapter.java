/*
 * Base state for one ad slot. loadAd(AdBase) stores the ad data, stamps the start time, sets
 * loading and then calls the no-argument loadAd hook that subclasses override. isLoadingTimeOut
 * later clears loading and ready if the load runs too long.
 */
package com.belbeno.utils.nads.ad;

import android.text.TextUtils;

import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.listener.AdsListener;

public abstract class AdAdapter {

    public AdsListener adsListener = new AdsListener();

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    protected AdBase adData;

    public boolean ready = false;

    public boolean loading = false;

    protected String adId = null;

    protected String page = null;

    public void loadAd(AdBase adData) {
        // A call made while already loading, or with a null or empty adId, is ignored, so adData
        // and its timestamps keep their earlier values.
        if (!loading && adData != null && adData.adId != null && !TextUtils.isEmpty(adData.adId)) {
            this.adData = adData;
            this.adData.adStartLoadTime = System.currentTimeMillis();
            this.adData.adLoadedTime = 0;
            this.adData.lastLoadFailedTime = 0;
            this.loading = true;
            loadAd();
        }
    }

    public void loadAd() {

    }

    /**
     * True only while loading, not ready for the page, and at least timeOutMil ms after the start;
     * e.g. start 10000, now 15000, timeOutMil 5000 gives true. On timeout it records the failure
     * time and zeroes the start time, so later calls return false until a new load.
     */
    public boolean isLoadingTimeOut(String page, int timeOutMil) {
        boolean timeout = loading &&
                !isReady(page) &&
                adData.adStartLoadTime > 0 &&
                System.currentTimeMillis() - adData.adStartLoadTime >= timeOutMil;
        if (timeout) {
            adData.lastLoadFailedTime = System.currentTimeMillis();
            adData.adStartLoadTime = 0;
            adData.adLoadedTime = 0;
            loading = false;
            ready = false;
        }
        return timeout;
    }

    /**
     * Whether the ad can be displayed
     *
     * @return the flag
     */
    public abstract boolean isReady();

    public boolean isReady(String page) {
        return isReady();
    }

    public AdBase getAdData() {
        return adData;
    }

    public void setAdData(AdBase data) {
        this.adData = data;
    }

    /**
     * Get the ad platform name
     *
     * @return the platform name
     */
    public abstract String getName();

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only ready is cleared; loading and the ad data timestamps are left unchanged.
     */
    public void reset() {
        ready = false;
    }
}
