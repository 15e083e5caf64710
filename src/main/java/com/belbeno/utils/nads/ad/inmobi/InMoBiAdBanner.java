/*
 * Loads and hands out InMobi banner views. loadAd initialises InMoBiAdSdk when needed, takes the
 * placement id from the second underscore-separated part of adData.adId, builds a fresh
 * InMobiBanner on the current activity and starts loading it. bannerListener updates the inherited
 * ready and loading flags and reports to adsListener, and getBannerView gives out the loaded view
 * once per successful load. Layout comes from buildLayoutParams, which scales fixed sizes by
 * AdSize.density and pins the view to the bottom centre.
 */
package com.belbeno.utils.nads.ad.inmobi;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.nads.ad.BannerAdAdapter;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.plugin.BaseAgent;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMoBiAdBanner extends BannerAdAdapter {
	private final String description = "InMoBi banner";
	private InMobiBanner banner;
	private String placementId;

	@Override
	public void loadAd() {
		try {
			if (!InMoBiAdSdk.init)
				InMoBiAdSdk.initAd();
			// For an adId such as "inmobi_1234", the second piece, "1234", becomes placementId.
			String[] ids = adData.adId.split("_");
			if (ids.length >= 1)
				placementId = ids[1];
			// A non-numeric id throws here and is reported through the catch as onAdError; a zero
			// or negative id skips loading with no callback at all.
			long adId = Long.parseLong(placementId);
			if (adId > 0) {
				createBanner(adId);
				// banner is null when no activity was available, in which case nothing is loaded
				// or reported.
				if (banner != null) {
					banner.load();
					loading = true;
					if (DLog.isDebug())
						DLog.d("InMoBi banner start load");
					adsListener.onAdStartLoad(adData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			adsListener.onAdError(adData, "InMoBi banner start load error", e);
		}
	}

	@Override
	public View getBannerView() {
		DLog.d("InMoBi banner show, ready:" + ready);
		// Clearing ready makes the view available to only one caller per load; later calls return
		// null until onAdLoadSucceeded fires again.
		if (ready) {
			ready = false;
			return banner;
		}
		return null;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	private BannerAdEventListener bannerListener = new BannerAdEventListener() {
		@Override
		public void onAdDisplayed(InMobiBanner ad) {
			if (DLog.isDebug())
				DLog.d("InMoBi banner onAdDisplayed");
			loading = false;
			adsListener.onAdShow(adData);
		}

		@Override
		public void onAdDismissed(InMobiBanner ad) {
			loading = false;
			if (DLog.isDebug())
				DLog.d("InMoBi banner onAdDismissed");
		}

		@Override
		public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {

			if (DLog.isDebug())
				DLog.d("InMoBi banner onAdLoadSucceeded");
			ready = true;
			loading = false;
			adsListener.onAdLoadSucceeded(adData);
		}

		@Override
		public void onAdLoadFailed(InMobiBanner inMobiBanner,
				InMobiAdRequestStatus status) {
			ready = false;
			loading = false;
            // A failed load is reported as onAdNoFound rather than onAdError, and the status text
            // is only logged.
            String errMsg = InMoBiAdSdk.getErrorMsg(status);
            adsListener.onAdNoFound(adData);
			DLog.d("InMoBi banner onAdLoadFailed,error:" + errMsg);
		}

		@Override
		public void onUserLeftApplication(InMobiBanner ad) {
			if (DLog.isDebug())
				DLog.d("InMoBi banner onUserLeftApplication");
			loading = false;
		}

		@Override
		public void onRewardsUnlocked(InMobiBanner ad,
				Map<Object, Object> rewardParams) {
			if (DLog.isDebug())
				DLog.d("InMoBi banner onRewardsUnlocked");
		}

		@Override
		public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) {
			adsListener.onAdClicked(adData);
		}

		@Override
		public void onRequestPayloadCreated(byte[] serverBidRequest) {
			if (DLog.isDebug())
				DLog.d("InMoBi banner onRequestPayloadCreated");
		}

		@Override
		public void onRequestPayloadCreationFailed(
				InMobiAdRequestStatus inMobiAdRequestStatus) {
			if (DLog.isDebug())
				DLog.d("InMoBi banner onRequestPayloadCreationFailed");
		}
	};

	private void createBanner(long adId) {
		// The old banner is dropped first, so a missing activity leaves banner null instead of
		// reusing an old view.
		if (banner != null)
			banner = null;
		if (BaseAgent.currentActivity != null) {
			banner = new InMobiBanner(BaseAgent.currentActivity, adId);
			banner.setListener(bannerListener);
			banner.setLayoutParams(buildLayoutParams());
			// Auto refresh is off, so each new creative needs another loadAd call.
			banner.setEnableAutoRefresh(false);
			banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
		}
	}



	private RelativeLayout.LayoutParams buildLayoutParams() {
		int width = 320, height = 50;
		int[] size = getBannerSize();
		if (size.length == 2) {
			width = size[0];
			height = size[1];
		}
		if (DLog.isDebug())
			DLog.d("InMoBi banner width:" + width + " height:" + height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return layoutParams;
	}

	private int[] getBannerSize() {
		// Tablets get 640x100; phones get 320x50 unless banner_style is non-zero, in which case
		// the AdSize unit picks full width by 90 or full width by 60, falling back to 320x50.
		if (DeviceUtils.isPad(BaseAgent.currentActivity)) {
			return new int[] { scaleByDensity(640), scaleByDensity(100) };
		} else {
			if (AdConfigService.banner_style == 0) {
				return new int[] { scaleByDensity(320), scaleByDensity(50) };
			} else if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
				// MATCH_PARENT is passed through unscaled, since it is a layout constant rather
				// than a pixel size.
				return new int[] { RelativeLayout.LayoutParams.MATCH_PARENT,
						scaleByDensity(90) };
			} else if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_468) {
				return new int[] { RelativeLayout.LayoutParams.MATCH_PARENT,
						scaleByDensity(60) };
			} else {
				return new int[] { scaleByDensity(320), scaleByDensity(50) };
			}
		}

	}

	private int scaleByDensity(int size_to_scale) {
		int result_size = size_to_scale;
		// A density of 0 or below leaves the size unscaled; otherwise the product is truncated,
		// e.g. 50 at density 1.5 gives 75 and 90 at 1.33 gives 119.
		if (AdSize.density > 0) {
			result_size = (int) (size_to_scale * AdSize.density);
		}
		return result_size;
	}

	@Override
	public String getName() {
		return "inmobi";
	}
}
