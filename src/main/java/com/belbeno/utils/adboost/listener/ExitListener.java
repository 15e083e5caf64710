package com.belbeno.utils.adboost.listener;

/**
 * Exit-dialog listener: callers only have to implement onExit and onNo, since the ad callbacks are
 * no-ops.
 */
abstract public class ExitListener extends AdListener {

    /**
     * Called when the user chooses to exit.
     */
    abstract public void onExit();

    /**
     * Called when the user chooses not to exit.
     */
    abstract public void onNo();

    @Override
    public void onAdLoaded() {
        // Do nothing
    }

    @Override
    public void onAdError(String errorMessage) {
        // Do nothing
    }

    @Override
    public void onAdClicked() {
        // Do nothing
    }

}
