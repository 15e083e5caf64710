package com.belbeno.utils.adboost.model;

/**
 * A self ad handed to the app to draw itself, with the type its show and click count under.
 */
public class NativeAdData {
    private SelfAdData selfAdData;
    private String adType;

    /**
     * This is the only setter, so the ad is always held together with its type.
     */
    public void setSelfAdData(SelfAdData selfAdData, String adType) {
        this.selfAdData = selfAdData;
        this.adType = adType;
    }
}
