/*
 * Connects rewarded placements of the SEN SDK to the video adapter interface. The SDK takes one
 * rewarded listener, so a static map keyed by placement id holds each adapter's own listener, and
 * the static placementListener looks up the entry named by each callback and forwards the event to
 * it. Once SenSDK reports initialization, loadAd registers this adapter's listener under its
 * placement id, installs the dispatcher and prepares the placement. The per-adapter listener
 * updates the inherited ready and loading flags and relays events, while isReady asks the SDK
 * directly.
 */
package com.belbeno.utils.nads.ad.sen;

import com.common.utils.DLog;
import com.belbeno.utils.nads.ad.VideoAdAdapter;
import com.sen.sdk.listener.RewardedAdListener;
import com.sen.sdk.model.SENError;
import com.sen.sdk.sen.SEN;

import java.util.HashMap;
import java.util.Map;

public class SenVideo extends VideoAdAdapter {

	// The SDK holds one rewarded listener for all placements; this one hands each event on to the
	// listener of the adapter that loaded the placement it names.
	private static final Map<String, RewardedAdListener> listeners = new HashMap<>();

	/**
	 * Entries are added only by loadAd and replaced when the same placement loads again, so each
	 * event goes to the listener of the adapter that last loaded that placement.
	 */
	private static final RewardedAdListener placementListener = new RewardedAdListener() {
		public void onRewardedAdOpened(String placementId) {
			listeners.get(placementId).onRewardedAdOpened(placementId);
		}

		public void onRewardedAdClosed(String placementId) {
			listeners.get(placementId).onRewardedAdClosed(placementId);
		}

		public void onRewardedAdAvailabilityChanged(String placementId, boolean available, SENError senError) {
			listeners.get(placementId).onRewardedAdAvailabilityChanged(placementId, available, senError);
		}

		public void onRewardedAdRewarded(String placementId, String rewardName, String rewardAmount, String extra) {
			listeners.get(placementId).onRewardedAdRewarded(placementId, rewardName, rewardAmount, extra);
		}

		public void onRewardedAdShowFailed(String placementId, SENError senError) {
			listeners.get(placementId).onRewardedAdShowFailed(placementId, senError);
		}

		public void onRewardedAdClicked(String placementId, String clickInfo) {
			listeners.get(placementId).onRewardedAdClicked(placementId, clickInfo);
		}

		public void onRewardedAdStarted(String placementId) {
			listeners.get(placementId).onRewardedAdStarted(placementId);
		}

		public void onRewardedAdEnded(String placementId) {
			listeners.get(placementId).onRewardedAdEnded(placementId);
		}
	};

	@Override
	public void loadAd() {
		// Without SDK initialization an error is reported and nothing is prepared, the same as in
		// the play-icon adapter.
		if(!SenSDK.isInitAd){
			loading = false;
			ready = false;
			adsListener.onAdError(adData, "senError: SenSdk is Uninitialized completion return!!!", null);
			return;
		}

		String placementId = SenSDK.getSenPlacementId(adData.adId);
		try {
			adsListener.onAdStartLoad(adData);

			// The rewarded listener is global in the SDK: events for this placement reach this adapter.
			listeners.put(placementId, createRewardedAdListener());
			// The dispatcher is the same static object on every load; all per-load state lives in
			// the map entry added just above.
			SEN.setRewardedAdListener(placementListener);
			SEN.prepareRewardedAd(placementId);
		} catch (Exception e) {
			// Only loading is cleared here and the exception is logged; no error reaches the ads
			// listener.
			loading = false;
			DLog.e(e);
		}
	}

	@Override
	public boolean isReady() {
		String placementId = SenSDK.getSenPlacementId(adData.adId);
		try {
            // If the availability check throws, the exception is logged and the ad is not ready.
            if (!SEN.isRewardedAdAvailable(placementId)) {
				DLog.d("SenVideo_isRewardedAdAvailable -> false!");
				return false;
			}
		} catch (Exception e) {
			DLog.e(e);
			return false;
		}

		return true;
	}

	private RewardedAdListener createRewardedAdListener() {
		return new RewardedAdListener() {
			public void onRewardedAdOpened(String placementId) {
				loading = false;
				ready = false;
				adsListener.onAdShow(adData);
			}

			public void onRewardedAdClosed(String placementId) {
				loading = false;
				ready = false;
				adsListener.onAdClosed(adData);
			}

			// Loading is cleared for every result. When the ad is unavailable, error code 509
			// becomes onAdNoFound, and any other error, or a null one, becomes a general ad error.
			public void onRewardedAdAvailabilityChanged(String placementId, boolean available, SENError senError) {
				loading = false;
				if (available){
					ready = true;
					adsListener.onAdLoadSucceeded(adData);
				}else {
					ready = false;
					if(senError != null){
						// 509: no ad available
						if(senError.getErrorCode() == 509){
							adsListener.onAdNoFound(adData);
						}else{
							DLog.d("SenVideo_available: -> false!ad: " + senError);
							adsListener.onAdError(adData, "senError: " + senError, null);
						}
					}else{
						DLog.d("SenVideo_available: -> false!ad: " + senError);
						adsListener.onAdError(adData, "senError: " + senError, null);
					}
				}
			}

			// The reward name, amount and extra are dropped; the ads listener is only told that
			// this ad rewarded.
			public void onRewardedAdRewarded(String placementId, String rewardName, String rewardAmount, String extra) {
				adsListener.onRewarded(adData);
			}

			public void onRewardedAdShowFailed(String placementId, SENError senError) {
				loading = false;
				ready = false;
				adsListener.onAdError(adData, "senError: " + senError, null);
			}

			public void onRewardedAdClicked(String placementId, String clickInfo) {
				adsListener.onAdClicked(adData);
			}

			// Playback start is reported as a view, separately from the onAdShow sent when the ad
			// opens.
			public void onRewardedAdStarted(String placementId) {
				adsListener.onAdView(adData);
			}

			public void onRewardedAdEnded(String placementId) {

			}
		};
	}

	@Override
	public void show(String page){
		adData.page = page;

		try {
			// The placement id is looked up again at show time instead of being kept from the
			// load.
			SEN.showRewardedAd(SenSDK.getSenPlacementId(adData.adId));
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	@Override
	public String getName() {
		return "sen";
	}
}
