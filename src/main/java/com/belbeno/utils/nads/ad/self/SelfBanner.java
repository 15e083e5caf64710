/*
 * Wraps one adboost banner view in a single shared banner adapter and reports its lifecycle
 * through the inherited ads listener. The first loadAd creates the view and its listener; every
 * loadAd then reapplies the size from the configured banner style and starts a load. Listener
 * callbacks set the inherited ready and loading flags. getBannerView clears ready before showing,
 * so isReady stays false until the next successful load.
 */
package com.belbeno.utils.nads.ad.self;

import android.annotation.SuppressLint;
import android.view.View;

import com.belbeno.utils.adboost.AdSize;
import com.belbeno.utils.adboost.BannerAdView;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.nads.ad.BannerAdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.plugin.AppStart;

public class SelfBanner extends BannerAdAdapter {
	@SuppressLint("StaticFieldLeak")
	private static SelfBanner instance;

	private BannerAdView bannerAdView;

	private SelfBanner(){
		adData = new AdsData(getName(), "banner");
		adData.adId = getName();
	}

	/**
	 * Created on first call and reused afterwards, so the view and flags carry over from one load
	 * to the next.
	 */
	public static SelfBanner getInstance(){
		if(instance == null){
			instance = new SelfBanner();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		if(bannerAdView == null){
			adsListener.onAdInit(adData);

			bannerAdView = new BannerAdView(AppStart.mApp);
			bannerAdView.setAdListener(createAdListener());
		}

		// A style of 0 gives the standard banner and any other value the smart banner; because the
		// size is set on every load, a changed style applies from the next load.
		if(AdConfigService.banner_style == 0){
			//Banner
			bannerAdView.setAdSize(AdSize.BANNER);
		}else {
			//SmartBanner
			bannerAdView.setAdSize(AdSize.SMART_BANNER);
		}

		loading = true;

		bannerAdView.loadAd();
		adsListener.onAdStartLoad(adData);
	}

	private AdListener createAdListener(){
		return new AdListener(){
			@Override
			public void onAdError(String message) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, message, null);
			}

			@Override
			public void onAdLoaded() {
				ready = true;
				loading = false;
			}

			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}
		};
	}

	@Override
	public View getBannerView(){
		ready = false;

		if(bannerAdView != null){
			bannerAdView.showAd();
		}

		// The view is returned only when the library reports a self banner for no specific page;
		// otherwise the caller gets null.
		if(DataAdapter.hasSelfAd("banner", null)){
			return bannerAdView;
		}
		return null;
	}

	@Override
	public boolean isReady() {
		// The adapter's own flag, set by onAdLoaded and cleared by errors or getBannerView, must
		// agree with the view's readiness.
		if(ready && bannerAdView != null && bannerAdView.isReady()){
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
