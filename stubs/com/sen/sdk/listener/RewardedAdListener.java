package com.sen.sdk.listener;

import com.sen.sdk.model.SENError;

/**
 * Stand-in for the SEN SDK's rewarded ad listener.
 */
public interface RewardedAdListener {
    void onRewardedAdOpened(String placementId);

    void onRewardedAdClosed(String placementId);

    void onRewardedAdAvailabilityChanged(String placementId, boolean available, SENError error);

    void onRewardedAdRewarded(String placementId, String rewardName, String rewardAmount, String extra);

    void onRewardedAdShowFailed(String placementId, SENError error);

    void onRewardedAdClicked(String placementId, String clickInfo);

    void onRewardedAdStarted(String placementId);

    void onRewardedAdEnded(String placementId);
}
