/*
 * Connects play-icon placements of the SEN SDK to the play-icon adapter interface. loadAd does
 * nothing but report an error until SenSDK reports initialization. After that it maps the
 * adapter's ad id to a SEN placement id, hands the SDK a new listener and asks it to prepare that
 * placement. Results arrive later through the listener, which updates the inherited ready and
 * loading flags and reports to the ads listener, while isReady ignores those flags and asks the
 * SDK directly. Showing and hiding both draw into the frame layout held by PlayIconManager and do
 * nothing when that layout or the placement id is missing.
 */
package com.belbeno.utils.nads.ad.sen;

import android.app.Activity;
import android.widget.FrameLayout;

import com.common.utils.DLog;
import com.belbeno.utils.nads.ad.PlayIconAdapter;
import com.belbeno.utils.nads.manager.PlayIconManager;
import com.sen.sdk.listener.PlayIconAdListener;
import com.sen.sdk.model.SENError;
import com.sen.sdk.sen.SEN;

public class SenPlayIcon extends PlayIconAdapter {

	@Override
	public void loadAd() {
		// Without SDK initialization the load ends at once with an error report instead of staying
		// pending.
		if(!SenSDK.isInitAd){
			loading = false;
			ready = false;
			adsListener.onAdError(adData, "senError: SenSdk is Uninitialized completion return!!!", null);
			return;
		}

		String placementId = SenSDK.getSenPlacementId(adData.adId);
		try {
			adsListener.onAdStartLoad(adData);

			// Each load passes a newly created listener to the SDK before asking it to prepare the
			// placement.
			SEN.setPlayIconOfferListener(createPlayIconAdListener());
			SEN.preparePlayIconAd(placementId);

		} catch (Exception e) {
			// Only loading is cleared here; no error reaches the ads listener, so the load just
			// stops.
			loading = false;
			DLog.e(e);
		}
	}

	@Override
	public boolean isReady() {
		String placementId = SenSDK.getSenPlacementId(adData.adId);
		try {
			// If the availability check throws, the exception is logged and the ad is not ready.
			if (!SEN.isPlayIconAdAvailable(placementId)) {
				DLog.d("SenPlayIcon_isPlayIconAdAvailable -> false!");
				return false;
			}
		} catch (Exception e) {
			DLog.e(e);
			return false;
		}

		return true;
	}

	private PlayIconAdListener createPlayIconAdListener() {
		return new PlayIconAdListener() {
			public void onPlayIconAdDisplayed(String placementId) {
				loading = false;
				ready = false;
				adsListener.onAdShow(adData);
			}

			public void onPlayIconAdHided(String placementId) {
				adsListener.onAdClosed(adData);
			}

			// Loading is cleared for every result. When the ad is unavailable, error code 509 is
			// reported through onAdNoFound, and any other error, or a null one, is reported as a
			// general ad error.
			public void onPlayIconAdAvailabilityChanged(String placementId, boolean available, SENError error) {
				loading = false;
				if (available) {
					ready = true;
					adsListener.onAdLoadSucceeded(adData);
				} else {
					ready = false;
					if (error != null) {
						// 509: no ad available
						if (error.getErrorCode() == 509) {
							adsListener.onAdNoFound(adData);
						} else {
							DLog.d("SenPlayIcon_available: -> false!ad: " + error);
							adsListener.onAdError(adData, "senError: " + error, null);
						}
					} else {
						DLog.d("SenPlayIcon_available: -> false!ad: " + error);
						adsListener.onAdError(adData, "senError: " + error, null);
					}
				}
			}

			public void onPlayIconAdClicked(String placementId, String clickInfo) {
				loading = false;
				adsListener.onAdClicked(adData);
			}

			public void onPlayIconAdDisplayFailed(String placementId, SENError error) {
				loading = false;
				ready = false;
				adsListener.onAdError(adData, "senError: " + error, null);
			}

		};
	}

	@Override
    public void show(Activity activity, int height, int width, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom, String page) {
		String placementId = SenSDK.getSenPlacementId(adData.adId);
        // Without a placement id nothing is shown and no listener event is sent.
        if(placementId == null){
            return;
        }
        try {
            FrameLayout mFrameLayout = PlayIconManager.getInstance().mFrameLayout;
            if(mFrameLayout != null){
	            adData.page = page;

	            SEN.showPlayIconAd(activity, placementId, mFrameLayout, height, width, gravity, marginLeft, marginTop, marginRight, marginBottom);
            }else{
                DLog.d("SenPlayIcon_showAd mFrameLayout is null !!");
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

	@Override
	public void hidePlayIconAd(Activity activity) {
		String placementId = SenSDK.getSenPlacementId(adData.adId);

        if(placementId == null){
            return;
        }
		
        try {
        	FrameLayout mFrameLayout = PlayIconManager.getInstance().mFrameLayout;

            if(mFrameLayout != null){
            	SEN.hidePlayIconAd(placementId, activity, mFrameLayout);
			}else{
				DLog.d("SenPlayIcon_hidePlayIconAd mFrameLayout is null !!");
			}

        } catch (Exception e) {
            DLog.e(e);
        }
	}

	@Override
	public String getName() {
		return "sen";
	}
}
