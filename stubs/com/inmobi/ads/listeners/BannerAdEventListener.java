package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * Stand-in for the InMobi SDK's banner listener.
 */
public interface BannerAdEventListener {
    void onAdDisplayed(InMobiBanner ad);

    void onAdDismissed(InMobiBanner ad);

    void onAdLoadSucceeded(InMobiBanner ad);

    void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

    void onUserLeftApplication(InMobiBanner ad);

    void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards);

    void onAdClicked(InMobiBanner ad, Map<Object, Object> params);

    void onRequestPayloadCreated(byte[] payload);

    void onRequestPayloadCreationFailed(InMobiAdRequestStatus status);
}
