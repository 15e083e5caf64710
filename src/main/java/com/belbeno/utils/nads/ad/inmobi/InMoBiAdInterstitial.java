/*
 * Loads and shows InMobi full-screen interstitials. loadAd needs BaseAgent.currentActivity to
 * build a new InMobiInterstitial from the numeric placement id in adData.adId, and then starts the
 * load. The listener from createListener sets the inherited ready and loading flags and forwards
 * load, click, display and dismiss events to adsListener. show consumes ready before displaying,
 * so each successful load allows one show.
 */
package com.belbeno.utils.nads.ad.inmobi;

import com.common.utils.DLog;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.belbeno.utils.plugin.BaseAgent;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMoBiAdInterstitial extends InterstitialAdAdapter {
	private final String description = "InMoBiAdInterstitial";
	private InMobiInterstitial interstitial;
	private String placementId;

	@Override
	public void loadAd() {
		try {
			// Without an activity no new ad object is built, and the previous interstitial, if
			// there is one, is loaded again below.
			if (BaseAgent.currentActivity != null) {
				if (!InMoBiAdSdk.init)
					InMoBiAdSdk.initAd();
				// The second underscore-separated piece of adId is the placement id; a non-numeric
				// value throws and ends up in onAdError through the catch.
				String[] ids = adData.adId.split("_");
				if (ids.length >= 1)
					placementId = ids[1];
				long adId = Long.parseLong(placementId);
				interstitial = new InMobiInterstitial(
						BaseAgent.currentActivity, adId, createListener());
			}
			if (interstitial != null) {
				// loading stays true until a load result, display failure, dismissal or leave-app
				// callback clears it.
				loading = true;
				interstitial.load();
				adsListener.onAdStartLoad(adData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			adsListener.onAdError(adData,
					"InMoBiAdInterstitial start load error", e);
		}
	}

	@Override
	public void show(String page) {
		try {
			// Does nothing unless a load has succeeded since the last show; page is stored on
			// adData before display, and ready is cleared before show() so a repeated call cannot
			// show the same ad twice.
			if (ready && interstitial != null) {
				adData.page = page;
				ready = false;
				interstitial.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			adsListener.onAdError(adData, "InMoBiAdInterstitial error", e);
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	private InterstitialAdEventListener createListener() {
		return new InterstitialAdEventListener() {
			@Override
			public void onAdLoadSucceeded(InMobiInterstitial ad) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onAdLoadSucceeded");
				ready = true;
				loading = false;
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void onAdLoadFailed(InMobiInterstitial ad,
					InMobiAdRequestStatus status) {
                String errMsg = InMoBiAdSdk.getErrorMsg(status);
				ready = false;
				loading = false;
                // Load failure goes to onAdNoFound, not onAdError; the status message is only
                // logged.
                adsListener.onAdNoFound(adData);
				DLog.d("InMoBiAdInterstitial onAdLoadFailed,error:" + errMsg);
			}

			@Override
			public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onAdReceived");
			}

			@Override
			public void onAdClicked(InMobiInterstitial ad,
					Map<Object, Object> map) {
				adsListener.onAdClicked(adData);
			}

			@Override
			public void onAdWillDisplay(InMobiInterstitial ad) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onAdWillDisplay");
			}

			@Override
			public void onAdDisplayed(InMobiInterstitial ad) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onAdDisplayed");
				adsListener.onAdShow(adData);
			}

			@Override
			public void onAdDisplayFailed(InMobiInterstitial ad) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial,error:  on Ad  Show Failed!");
				// A display failure resets the flags without telling adsListener.
				loading = false;
				ready = false;
			}

			@Override
			public void onAdDismissed(InMobiInterstitial ad) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onAdDismissed");
				// Dismissal is where the ad counts as closed, and a fresh load is needed before
				// the next show.
				loading = false;
				ready = false;
				adsListener.onAdClosed(adData);
			}

			@Override
			public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onUserLeftApplication");
				loading = false;
				ready = false;
			}

			@Override
			public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial,
					Map<Object, Object> map) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onRewardsUnlocked");
			}

			@Override
			public void onRequestPayloadCreated(byte[] serverBidRequest) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onRequestPayloadCreated");
			}

			@Override
			public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
				if (DLog.isDebug())
					DLog.d("InMoBiAdInterstitial onRequestPayloadCreationFailed");
			}
		};
	}
	
	@Override
	public String getName() {
		return "inmobi";
	}
}
