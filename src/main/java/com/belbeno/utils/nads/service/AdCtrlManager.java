/*
 * Picks the ad adapter, if any, that may show for an ad type key and placement, and puts the
 * separate show, load, init, mutex and frequency checks behind one singleton. getAdAdapter applies
 * the global gates and then calls checkAdAdapter, which chooses between platform ads and the self
 * ad. selectPlatformAd walks the sorted platform ad data and returns the first adapter that passes
 * the per-platform show rule and the readiness check. Ad data lists and adapters are both looked
 * up by the key's hashCode, so AdConfigService.allAdDatas and AdManager.allAdApters must be filled
 * under the same keys.
 */
package com.belbeno.utils.nads.service;

import android.text.TextUtils;
import android.util.SparseArray;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.AdPlatform;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.model.FrequencyCondition;
import com.belbeno.utils.nads.util.SparseArrayUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**************************************************************
* 控制中心
**************************************************************/
public class AdCtrlManager {

    private AdCtrlManager() {}

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final AdCtrlManager instance = new AdCtrlManager();
    }

    public static AdCtrlManager getInstance() {
        return SingletonHolder.instance;
    }


    //主要用与显示广告时，控制某些广告位的接口展示
    public AdAdapter getAdAdapter(String key, String adplace) {

        if (AppStart.getInstance().isDelay()) {
            if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_isDelay:" + key);
            return null;
        }

        if (ConditionUtils.adCtrl(key, adplace, null)) {
            if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_AdCtrl:" + key);
            return null;
        }

        // The mutex check is skipped for the "native" key, so a native ad is never blocked here by
        // another type already on screen; callers must treat any null result as no ad to show.
        if(!"native".equals(key) && !AdMutexHelper.getInstance().checkAdMutex(key, adplace)) {
            if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_AdMutex:" + key);
            return null;
        }

        return checkAdAdapter(key, adplace);

    }

    /*是否展示平台广告还是自有广告*/
    public AdAdapter checkAdAdapter(String key, String adplace) {
        // If isShowAd is true and a platform ad is ready, that adapter wins. If isShowAd is true
        // but no platform ad is ready, only the self ad is tried, and null follows when it is not
        // ready. If isShowAd is false, the self ad is tried first and selectPlatformAd is still
        // used as a fallback, as long as canShowSelfAd is true. If both flags are false, the
        // result is null with no lookup.
        AdAdapter adAdapter = null;
        int type = key.hashCode();

        boolean result = AdConfigService.getInstance().isShowAd(key, adplace);
        if (result) {
            if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_Platform Ad:" + key);
            adAdapter = selectPlatformAd(key, adplace);
            if (adAdapter != null) {
                return adAdapter;
            }
        }

        //选出平台广告之后，再进行自有广告的展示控制
        if (AdConfigService.getInstance().canShowSelfAd(key, adplace)) {
            SparseArray<AdAdapter> adAdapters = AdManager.getInstance().allAdApters.get(type);
            if (adAdapters != null) {
                // Within a type, the self ad adapter sits under the fixed NAME_ADBOOST_HASH entry,
                // and it is timed and checked against its own current data.
                adAdapter = adAdapters.get(AdPlatform.NAME_ADBOOST_HASH);
                if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_Self Ad:" + key);
                if (adAdapter != null && isReady(adAdapter.getAdData(), adAdapter, key)) {
                    if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_Self Ad: is ready!!!!" + key);
                    return adAdapter;
                }
            }

            //自有广告没有就选平台的广告
            if (!result) {
                if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_Self Ad is not filled, do paltform ads: " + key);
                return selectPlatformAd(key, adplace);
            }

        }

        if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_no able ad!!!!" + key);
        return null;
    }


    //展示平台广告，在这里控制某些平台的控制规则
    private AdAdapter selectPlatformAd(String key, String adplace) {

        // Platform ads count as closed when the weight array is null or its first entry is below
        // 1; only that first entry is read here.
        int[] weightArray = AdConfigService.getInstance().getAdWeightArray(key, adplace);

        if(weightArray != null && weightArray[0] >= 1){
            int type = key.hashCode();
            AdAdapter adAdapter = null;
            if (SparseArrayUtils.containsKey(AdConfigService.getInstance().allAdDatas, type) && SparseArrayUtils.containsKey(AdManager.getInstance().allAdApters, type)) {
                SparseArray<AdAdapter> adAdapters = AdManager.getInstance().allAdApters.get(type);
                // Sorting a copy with adsSort leaves the shared list in allAdDatas in its stored
                // order while giving this pass a priority order; the first ready entry in that
                // order wins.
                List<AdsData> adsDatas = new ArrayList<>(7);
                adsDatas.addAll(AdConfigService.getInstance().allAdDatas.get(type));
                Collections.sort(adsDatas, AdCacheManager.getInstance().adsSort);

                int length = adsDatas.size();
                for (int i = 0; i < length; i++) {
                    AdsData adsData = adsDatas.get(i);

                    // An entry is skipped once had_impressions reaches max_impressions; with max
                    // 5, had 5 skips it and had 4 keeps it.
                    boolean isMaxShow = adsData.current_impressions.max_impressions <= adsData.current_impressions.had_impressions;
                    if (isMaxShow) {//达到最大展示次数之后，就不参与选择
                        if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_isMaxShow: true_name: " + adsData.name + "_type: " + adsData.type);
                        continue;
                    }

                    boolean checkShow = AdShowHelper.getInstance().checkShow(key, adplace, adsData.name);
                    if (checkShow) {
                        adAdapter = adAdapters.get(AdManager.getInstance().getAdapterSparseArrayKey(adsData));
                        if (adAdapter == null) {
                            if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_adAdapter is null: _name: " + adsData.name + "_type: " + adsData.type + "_adid: " + adsData.adId);
                        } else {
                            // 这些平台不要求与适配器当前的广告数据一致
                            boolean needCheckLoadTime = "unityads".equals(adsData.name) || ("video".equals(adsData.type) && "ironsrc".equals(adsData.name)) || "vungle".equals(adsData.name);
                            // For unityads, vungle and ironsrc video, the adapter is accepted even
                            // when it holds a different data entry; the others must match through
                            // isSameOne. The chosen entry is then written into the adapter before
                            // it is returned.
                            if (needCheckLoadTime || adsData.isSameOne(adAdapter.getAdData())) {
                                boolean isReady = isReady(adsData, adAdapter, key);
                                if (isReady) {
                                    if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_getAdAdapter_Platform Ad: " + key + "_" + adsData.name + " is ready !!!!");
                                    adAdapter.setAdData(adsData);
                                    return adAdapter;
                                }
                            }
                        }
                    }

                }

            }

        }else {
            if(DLog.isDebug())DLog.d("NGAds_AdCtrlManager_selectPlatformAd_Platform Ad is closed " + key);
        }

        return null;
    }


    /**
     * Returns true only when a frequency condition matches and both the count rule and, if
     * isGapCtl is set, the gap rule pass; with no matching condition the result is false.
     * checkFrequency advances its stored counters on every call that reaches it, even when the
     * result is false.
     */
    public boolean check(String key, String adplace, boolean showGapEff, boolean isGapCtl) {

        boolean canShow = false;
        boolean gapCtl = true;
        boolean showNum = true;

        int freq_index = ConditionUtils.ad((List) AdConfigService.getInstance().frequencyConditionList, key, adplace, null);

        if (freq_index != -1) {
            FrequencyCondition adCondition = AdConfigService.getInstance().frequencyConditionList.get(freq_index);
            // A "page_in" expression appends key_adplace to frequencyList on each such call, which
            // switches the frequency counter to per-placement tracking.
            if(!TextUtils.isEmpty(adCondition.expression) && adCondition.expression.contains("page_in")){
                AdFrequencyHelper.getInstance().frequencyList.add(key+"_"+adplace);
            }
            showNum = AdFrequencyHelper.getInstance().checkFrequency(adCondition.value, key, adplace, showGapEff);
            if (isGapCtl) {
                gapCtl = AdFrequencyHelper.getInstance().checkGap(adCondition.ad_gap, key);
            }
            if (DLog.isDebug()) DLog.d("NGAds_AdManager_showInterstitial_needGapCtl: " + isGapCtl + "_GapCtrl: " + gapCtl + "_FrequencyCtrl:" + showNum);
            canShow = showNum && gapCtl;
        }


        return canShow;
    }

    public void resetShowFrequency(String key, String adplace) {
        AdFrequencyHelper.getInstance().resetShowFrequency(key, adplace);
    }

    public boolean adsIsMutex(String mutex, String key, String adplace) {
        return !AdMutexHelper.getInstance().unMutex(mutex, key, adplace);
    }

    public boolean checkInit(String key, String adplace){
        return AdInitHelper.getInstance().checkInit(key, adplace);
    }

    public boolean checkLoad(String key, String plat, String adplace){
        return AdLoadHelper.getInstance().checkLoad(key, plat, adplace);
    }


    /**
     * Only the adapter and its current data are null-checked; the adData argument, which may
     * differ from them, is what isAdEffective times and asks readiness for.
     */
    public boolean isReady(AdBase adData, AdAdapter adAdapter, String key) {
        if (adAdapter != null && adAdapter.getAdData() != null) {
            return AdTimeOutHelper.getInstance().isAdEffective(adData, adAdapter, key);
        }

        if (DLog.isDebug()) DLog.d("NGAds_AdCtrlManager_isReady false! adAdapter is null or ad data is null");
        return false;
    }


}
