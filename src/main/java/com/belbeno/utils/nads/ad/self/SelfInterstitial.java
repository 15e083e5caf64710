/*
 * Adapts the adboost library's shared interstitial object to the interstitial adapter interface as
 * a single instance. The first loadAd fetches the library object and gives it a forwarding
 * listener; later calls only start another load. Every library callback is passed on to the ads
 * listener with this adapter's data, and onAdShow is the only callback that touches a flag,
 * clearing loading. Readiness is not tracked here: both isReady forms trigger the first load if
 * needed and then ask the library whether an interstitial exists, for no page or for the given
 * one.
 */
package com.belbeno.utils.nads.ad.self;

import android.annotation.SuppressLint;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.InterstitialAd;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.belbeno.utils.nads.model.AdsData;

public class SelfInterstitial extends InterstitialAdAdapter {
	@SuppressLint("StaticFieldLeak")
	private static SelfInterstitial instance;

	private InterstitialAd interstitialAd;

	private SelfInterstitial(){
		adData = new AdsData(getName(), "interstitial");
		adData.adId = getName();
	}

	public static SelfInterstitial getInstance(){
		if(instance == null){
			instance = new SelfInterstitial();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		if(interstitialAd == null){
			adsListener.onAdInit(adData);

			interstitialAd = InterstitialAd.getInstance();
			interstitialAd.setAdListener(createAdListener());
		}
		if(DLog.isDebug()){
			DLog.d("SelfInterstitial - loadAd()");
		}
		adsListener.onAdStartLoad(adData);
		interstitialAd.loadAd();
	}

	private AdListener createAdListener(){
		return new AdListener(){
			@Override
			public void onAdShow() {
				loading = false;
				adsListener.onAdShow(adData);
			}

			@Override
			public void onAdClosed() {
				adsListener.onAdClosed(adData);
			}

			@Override
			public void onAdError(String message) {
				adsListener.onAdError(adData, message, null);
			}

			@Override
			public void onAdLoaded() {
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}
		};
	}

	@Override
	public void show(String page){
		try {
			if(interstitialAd != null){

				// The page is stored before showing so that callbacks raised by the show report
				// it.
				adData.page = page;

				interstitialAd.loadAd();
				interstitialAd.show(page);
			}
		} catch (Exception e) {
			// Any exception from loading or showing is logged and swallowed, so the caller gets no
			// result.
			DLog.e(e);
		}
	}

	@Override
	public boolean isReady() {
		if(interstitialAd == null){
			loadAd();
		}
		return InterstitialAd.hasInterstitial(null);
	}

	@Override
	public boolean isReady(String page) {
		if(interstitialAd == null){
			loadAd();
		}
		return InterstitialAd.hasInterstitial(page);
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
