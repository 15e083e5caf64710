package com.belbeno.utils.nads.service;

import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.model.AdsData;

import java.util.Comparator;
import java.util.List;

/**************************************************************
* 广告缓存: which configured ads are loading, cached, or neither
**************************************************************/
public class AdCacheManager {

    private AdCacheManager() {}

    private static class SingletonHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /** Higher score first, then higher priority; equal entries keep their config order. */
    public Comparator<AdsData> adsSort = new Comparator<AdsData>() {
        @Override
        public int compare(AdsData a, AdsData b) {
            int byScore = Float.compare(b.score, a.score);
            // Float.compare gives a total order even for NaN scores, so sorting never sees an
            // inconsistent comparison.
            return byScore != 0 ? byScore : b.current_priority - a.current_priority;
        }
    };

    /**
     * Splits the type's entries: those whose adapter holds a good loaded ad of theirs go to cached,
     * those whose adapter is loading them to loading, the rest (no adapter too) to others.
     */
    public void chooseAds(String type, List<AdsData> all, List<AdBase> loading, List<AdBase> cached, List<AdBase> others) {
        // A null list leaves all three output lists untouched.
        if (all == null) {
            return;
        }
        for (AdsData adsData : all) {
            // The adapter may hold another entry's ad, so mine checks it holds this one.
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
            boolean mine = adAdapter != null && adsData.isSameOne(adAdapter.getAdData());
            // Ready is tested before loading, so an entry whose adapter is ready counts as cached
            // even while it loads.
            if (mine && AdCtrlManager.getInstance().isReady(adsData, adAdapter, type)) {
                cached.add(adsData);
            } else if (mine && adAdapter.loading) {
                loading.add(adsData);
            } else {
                others.add(adsData);
            }
        }
    }
}
