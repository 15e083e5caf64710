/*
 * Loads and shows a Smaato interstitial through unified bidding. loadAd() initialises the SDK if
 * needed and sends a prebid, and the prebid listener starts the real interstitial request once a
 * bid comes back. eventListener stores the loaded InterstitialAd, which show() displays on the
 * current activity, and it sets the inherited ready and loading flags while forwarding load,
 * error, show, close and click events to adsListener. Unlike the banner, there is no reload timer
 * or load gate, so each loadAd() call sends a new prebid.
 */
package com.belbeno.utils.nads.ad.smaato;

import android.util.SparseArray;

import com.common.utils.DLog;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdCacheManager;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.util.SparseArrayUtils;
import com.belbeno.utils.plugin.BaseAgent;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;
    private String adUnitId;


    @Override
    public void loadAd() {
        // 首先要初始化
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();

        // Null unless adId contains an underscore-separated second part.
        adUnitId = SmaatoSDK.parseAdUnitId(adData.adId);
        // 加载
        try {
            // Only the prebid is sent here, and the interstitial request waits for onPrebidResult.
            UnifiedBidding.prebidInterstitial(adUnitId, prebidListener);
            // Reported as started right after the prebid is queued; if the prebid call throws,
            // this is skipped and the exception is only logged.
            adsListener.onAdStartLoad(adData); // 第三方加载广告的行为
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            // A bid takes precedence over an error, and with both arguments null the callback does
            // nothing.
            if (ubBid != null) {
                float ubBidPrice = ubBid.bidPrice;
                if(DLog.isDebug()){
                    DLog.d("SmaatoBiddingInterstital_ubBid: " + ubBidPrice);
                }
                // The real request starts as soon as a bid exists, and its result comes back
                // through eventListener.
                Interstitial.loadAd(adUnitId, eventListener);

                ArrayList<AdsData> allAds = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
                //正在loading,已经cache
                ArrayList<AdBase> allCaches = new ArrayList<>(4);
                ArrayList<AdBase> allLoading = new ArrayList<>(4);
                ArrayList<AdBase> allOthers = new ArrayList<>(4);

                //拿出failMap里面的已经加载失败的广告
                int adType = AdType.TYPE_INTERSTITIAL_HASH;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                CopyOnWriteArrayList<AdBase> failLists = null;
                if (SparseArrayUtils.containsKey(failMap, adType)) {
                    //拿出失败的广告
                    failLists = failMap.get(adType);
                }
                // Sorts the interstitial entries into loading, cached and other lists; only the
                // loading list is consulted below.
                AdCacheManager.getInstance().chooseAds("interstitial", allAds, allLoading, allCaches, allOthers);
                ArrayList<AdsData> list = new ArrayList<>();
                for (int i = 0; i < allAds.size(); i++) {
                    AdsData adsData = allAds.get(i);
                    // Each Smaato entry in the shared config list gets the bid price as its score,
                    // even when the loop then skips it.
                    if (adsData.name.equals("smaato")) {
                        adsData.score = ubBidPrice;
                    }
                    //排除已经出现加载失败的广告
                    if (failLists != null && failLists.contains(adsData)) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    //排除正在loading的广告
                    if (allLoading.contains(adsData)) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除正在loding的....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }

                    //分数高于竞价，或分数为0且优先级更高的广告
                    AdsData adBase = (AdsData) SmaatoBiddingInterstital.this.adData;
                    if (ubBidPrice < adsData.score) {
                        list.add(adsData);
                    }
                    if (adsData.score == 0 && (adsData.current_priority > adBase.current_priority)) {
                        list.add(adsData);
                    }
                    DLog.d("SmaatoBiddingInterstital", "checkFBidding", adsData.name, "interstitial", null, "缓存成功的广告平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                }
            } else if (ubBidRequestError != null) {
                // A failed bid never starts the interstitial request, so eventListener gets no
                // call for this attempt.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    private EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The SDK hands over the loaded ad here, and show() acts only once this field is set.
            SmaatoBiddingInterstital.this.interstitialAd = interstitialAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
            DLog.d("SmaatoBiddingInterstital is onAdFailedToLoad...");
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(interstitialRequestError), null);
        }

        @Override
        public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
            // Errors on an already loaded ad go through the same onAdError path as load failures.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, interstitialError.toString(), null);
        }

        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            // Opening the ad uses it up, so isReady() is false once the ad is on screen.
            ready = false;
            loading = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            DLog.d("SmaatoBiddingInterstital is onAdImpression...");
        }

        @Override
        public void onAdTTLExpired(InterstitialAd interstitialAd) {
            DLog.d("SmaatoBiddingInterstital is onAdTTLExpired...");
        }
    };

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // Does nothing until an ad has loaded; page is recorded on adData only when a show is
            // attempted.
            if (interstitialAd != null) {
                adData.page = page;
                // Shown on the activity that BaseAgent currently holds. If this throws, the
                // exception is only logged and adsListener is not told.
                interstitialAd.showAd(BaseAgent.currentActivity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
