package com.belbeno.utils.nads.listener;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;

/**
 * The events of an adapter's ads. This one only logs them; AdManager installs on its adapters one
 * that keeps the mediation's state and hands the events on to the developer's listener.
 */
public class AdsListener {

    /**
     * Logs only in debug builds and only for a non-null ad; a null ad is ignored.
     */
    private void log(String event, AdBase ad) {
        if (DLog.isDebug() && ad != null) {
            DLog.d("NGAds_AdsListener", event, ad.name, ad.type, ad.page, ad.adId);
        }
    }

    /**
     * Every event here only logs, so a subclass overrides just the events it reacts to.
     */
    public void onAdInit(AdBase ad) {
        log("onAdInit", ad);
    }

    public void onAdStartLoad(AdBase ad) {
        log("onAdStartLoad", ad);
    }

    public void onAdLoadSucceeded(AdBase ad) {
        log("onAdLoadSucceeded", ad);
    }

    public void onAdNoFound(AdBase ad) {
        log("onAdNoFound", ad);
    }

    /**
     * Only msg reaches the log; e is not written.
     */
    public void onAdError(AdBase ad, String msg, Exception e) {
        log("onAdError " + msg, ad);
    }

    public void onAdShow(AdBase ad) {
        log("onAdShow", ad);
    }

    public void onAdView(AdBase ad) {
        log("onAdView", ad);
    }

    public void onAdViewEnd(AdBase ad) {
        log("onAdViewEnd", ad);
    }

    public void onAdClicked(AdBase ad) {
        log("onAdClicked", ad);
    }

    public void onAdClosed(AdBase ad) {
        log("onAdClosed", ad);
    }

    public void onRewarded(AdBase ad) {
        log("onRewarded", ad);
    }
}
