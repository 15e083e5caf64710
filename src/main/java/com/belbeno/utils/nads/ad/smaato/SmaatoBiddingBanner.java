/*
 * Serves a Smaato banner through unified bidding: load() builds a BannerView sized from the
 * configured banner style and asks for a prebid, and the real banner request starts only once a
 * bid arrives. The prebid and banner listeners set the inherited ready and loading flags and
 * report to adsListener. getBannerView hands the view out, marks the adapter not ready and
 * schedules a fresh load() on the main looper 45 seconds later. The canLoad flag gates loadAd():
 * it starts true, is cleared when the view is handed out, and only the error, failure and expiry
 * paths set it back.
 */
package com.belbeno.utils.nads.ad.smaato;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.common.utils.DLog;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.BannerAdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdCacheManager;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.util.SparseArrayUtils;
import com.belbeno.utils.plugin.BaseAgent;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter {
    private BannerView bannerView;
    private boolean canLoad = true;
    private String adUnitId;
    /**
     * Bound to the main looper, so the delayed reload posted by getBannerView runs on the UI
     * thread, where the BannerView is created.
     */
    private final Handler reloadHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadAd() {
        // 首先要初始化
        if (!SmaatoSDK.isInitSmatto) {
            // The init flag is set only after a successful SDK init, so a missing publisher id
            // makes every load try the init again.
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();

        // This blocks loading while a handed-out view is on screen; the scheduled reload calls
        // load() directly and skips this check.
        if (!canLoad) {
            return;
        }
        load();
    }

    public void load() {
        // Null when adId has no underscore-separated second part; the value is passed to both the
        // prebid and the banner request unchanged.
        adUnitId = SmaatoSDK.parseAdUnitId(adData.adId);
        try {
            // 准备一个 ub banner，才用这种方式，正常模式不需要准备！！！
            bannerView = new BannerView(BaseAgent.currentActivity);

            ViewGroup.LayoutParams layoutParams;
            // Style 0 uses a fixed 320x50 dp slot, and any other style takes its height from
            // AdSize.adSize. Sizes are dp scaled by density: at density 2.0, style 0 gives 640x100
            // px, and at density 3.0 a non-728 size gives 960x165 px.
            switch (AdConfigService.banner_style) {
                case 0: // banner 标准模式
                {
                    layoutParams = new ViewGroup.LayoutParams(
                            (int) (320 * AdSize.density), (int) (50 * AdSize.density));
                }
                break;
                default: // 横幅模式，根据配置的高，满屏显示。
                    int height;
                    switch (AdSize.adSize) {
                        // The 728 unit stretches to the parent width at 90 dp tall, which is 270
                        // px at density 3.0.
                        case ADSIZE_UNIT_728:
                            height = 90;
                            layoutParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * AdSize.density));
                            break;
                        default:
                            height = 55;
                            layoutParams = new ViewGroup.LayoutParams(
                                    (int) (320 * AdSize.density), (int) (height * AdSize.density));
                    }
                    break;
            }
            bannerView.setLayoutParams(layoutParams);

            // Only the prebid is sent here, and the banner request waits for onPrebidResult. The
            // bid size is always 320x50, whatever layout was chosen above.
            UnifiedBidding.prebidBanner(adUnitId, UBBannerSize.XX_LARGE_320x50, prebidListener);
            // Reported as soon as the prebid is queued, not when the banner loads; if any step
            // above throws, this is skipped and the exception is only logged.
            adsListener.onAdStartLoad(adData); // 第三方加载广告的行为
        } catch (Exception e) {
            DLog.e(e + " SmaatoBiddingBanner loadAd is Exception.");
        }
    }

    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            // A non-null bid wins over any error. If both arguments are null, nothing happens and
            // the flags keep their values.
            if (ubBid != null) {
                float ubBidPrice = ubBid.bidPrice;
                if(DLog.isDebug()){
                    DLog.d("SmaatoBiddingBanner_ubBid: " + ubBidPrice);
                }
                // The real banner request reuses the same unit id, and its result arrives through
                // eventListener.
                bannerView.loadAd(adUnitId, BannerAdSize.XX_LARGE_320x50);
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView.setEventListener(eventListener);

                // 遍历所有广告
                ArrayList<AdsData> allAds = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
                //正在loading,已经cache
                ArrayList<AdBase> allCaches = new ArrayList<>(4);
                ArrayList<AdBase> allLoading = new ArrayList<>(4);
                ArrayList<AdBase> allOthers = new ArrayList<>(4);

                //拿出failMap里面的已经加载失败的广告
                int adType = AdType.TYPE_BANNER_HASH;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                CopyOnWriteArrayList<AdBase> failLists = null;
                if (SparseArrayUtils.containsKey(failMap, adType)) {
                    //拿出失败的广告
                    failLists = failMap.get(adType);
                }
                // Fills allLoading with the banner entries that are currently loading, which the
                // loop below skips.
                AdCacheManager.getInstance().chooseAds("banner", allAds, allLoading, allCaches, allOthers);
                ArrayList<AdsData> list = new ArrayList<>();
                for (int i = 0; i < allAds.size(); i++) {
                    AdsData adsData = allAds.get(i);
                    // Every Smaato entry gets the bid price as its score before any skip. The
                    // change is made on the shared config objects, so anything reading the banner
                    // list afterwards sees it.
                    if (adsData.name.equals("smaato")) {
                        adsData.score = ubBidPrice;
                    }
                    //排除已经出现加载失败的广告
                    if (failLists != null && failLists.contains(adsData)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name, "banner", null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    //排除正在loading的广告
                    if (allLoading.contains(adsData)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name, "banner", null, "排除正在loding的....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }

                    //分数高于竞价，或分数为0且优先级更高的广告
                    AdsData adBase = (AdsData) adData;
                    if (ubBidPrice < adsData.score) {
                        list.add(adsData);
                    }
                    if (adsData.score == 0 && (adsData.current_priority > adBase.current_priority)) {
                        list.add(adsData);
                    }
                    DLog.d("SmaatoBiddingBanner", "checkFBidding", adsData.name, "banner", null, "缓存成功的广告平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                }
            } else if (ubBidRequestError != null) {
                // A failed bid restores canLoad, so the next loadAd() can try again.
                ready = false;
                loading = false;
                canLoad = true;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    private BannerView.EventListener eventListener = new BannerView.EventListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            // Only this callback makes the adapter ready; getBannerView clears the flag again.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            ready = false;
            loading = false;
            canLoad = true;
            adsListener.onAdError(adData, bannerError.toString(), null);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {
            if(DLog.isDebug()){
                DLog.d("SmaatoBanner is  onAdImpression...");
            }
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdTTLExpired(BannerView bannerView) {
            // Expiry is handled like a load failure: the adapter is not ready, canLoad is restored
            // and an error is reported.
            ready = false;
            loading = false;
            canLoad = true;
            adsListener.onAdError(adData, "SmaatoBanner is  onAdTTLExpired", null);
        }
    };

    @Override
    public View getBannerView() {
        // Handing out the view ends the ready state, so isReady() stays false until the next
        // onAdLoaded.
        ready = false;
        loading = false;
        // 标记广告不更新
        canLoad = false;
        // 45秒之后重新加载
        reloadHandler.removeCallbacksAndMessages(null);
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 45 * 1000);
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending reload from building a new view after teardown.
        reloadHandler.removeCallbacksAndMessages(null);
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
