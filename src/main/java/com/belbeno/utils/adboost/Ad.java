package com.belbeno.utils.adboost;

/**
 * Life-cycle shared by the self-ad wrappers: load, release the adapter, and the placement tag.
 */
public interface Ad {
    /**
     * Starts a load; the result comes through the wrapper's listener.
     */
    void loadAd();

    void destroy();

    /**
     * A fixed tag per wrapper kind; the banner answers "banner".
     */
    String getPlacementId();
}
