package com.sen.sdk.listener;

import com.sen.sdk.model.SENError;

/**
 * Stand-in for the SEN SDK's play icon listener.
 */
public interface PlayIconAdListener {
    void onPlayIconAdDisplayed(String placementId);

    void onPlayIconAdHided(String placementId);

    void onPlayIconAdAvailabilityChanged(String placementId, boolean available, SENError error);

    void onPlayIconAdClicked(String placementId, String clickInfo);

    void onPlayIconAdDisplayFailed(String placementId, SENError error);
}
