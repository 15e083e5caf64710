/*
 * Supplies a native ad from the adboost library through a single shared adapter. Each loadAd
 * builds a new view with a new listener, replacing the previous view, and reports init every time.
 * The listener sets ready when a load finishes and clears it on an error or once the ad is shown;
 * isReady returns that flag directly. bindView puts the current view into the inherited layout.
 */
package com.belbeno.utils.nads.ad.self;

import android.annotation.SuppressLint;

import com.belbeno.utils.adboost.NativeAdView;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.nads.ad.NativeAdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.plugin.AppStart;

public class SelfNative extends NativeAdAdapter {
	@SuppressLint("StaticFieldLeak")
	private static SelfNative instance;

	private NativeAdView nativeAdView;

	private SelfNative(){
		adData = new AdsData(getName(), "native");
		adData.adId = getName();
	}

	public static SelfNative getInstance(){
		if(instance == null){
			instance = new SelfNative();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		adsListener.onAdInit(adData);

		nativeAdView = new NativeAdView(AppStart.mApp);
		nativeAdView.setAdListener(createAdListener());

		loading = true;

		nativeAdView.loadAd();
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

			@Override
			public void onAdShow() {
				super.onAdShow();

				ready = false;
				loading = false;
			}
		};
	}

	@Override
	public void bindView(String page){

		adData.page = page;

		// Nothing is shown unless a layout has been supplied, a load has created the view, and the
		// library has a self native ad for this page; the ready flag is not checked here.
		if(adLayout != null && nativeAdView != null && DataAdapter.hasSelfAd("native", page)){
			adLayout.removeAllViews();
			adsListener.onAdShow(adData);

			adLayout.addView(nativeAdView);
			nativeAdView.showAd();
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
