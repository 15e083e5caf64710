package com.belbeno.utils.adboost.listener;

/**
 * Public callbacks for an ad; onAdShow and onAdClosed are optional and do nothing by default.
 */
abstract public class AdListener {

    /**
     * Called when the AD has loaded.
     */
    abstract public void onAdLoaded();

    /**
     * Called when the AD request fails.
     *
     * @param errorMessage the error message
     */
    abstract public void onAdError(String errorMessage);

    /**
     * Handles when the AD is clicked.
     */
    abstract public void onAdClicked();

    /**
     * Handles when the AD is displayed.
     */
    public void onAdShow() {
    }

    /**
     * Handles when the AD is closed.
     */
    public void onAdClosed() {
    }
}
