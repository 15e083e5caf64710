package com.belbeno.utils.ads;

import com.belbeno.utils.ads.model.AdBase;

/**
 * The developer's listener of the ads: each callback does nothing unless overridden; ad.type tells
 * the ad's type.
 */
public class AdListener {

    /**
     * Empty methods rather than an interface, so a subclass overrides only the callbacks it needs.
     */
    public void onAdLoadSucceeded(AdBase ad) {
    }

    public void onAdNoFound(AdBase ad) {
    }

    public void onAdError(AdBase ad, String msg, Exception e) {
    }

    public void onRewarded(AdBase ad) {
    }

    public void onAdShow(AdBase ad) {
    }

    public void onAdClosed(AdBase ad) {
    }

    public void onAdClicked(AdBase ad) {
    }
}
