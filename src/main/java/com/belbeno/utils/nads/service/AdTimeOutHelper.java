/*
 * Judges whether a loaded ad is still usable by combining a cache age limit,
 * AdConfigService.ad_timeout in seconds, with the adapter's own readiness. AdCtrlManager.isReady
 * goes through isAdEffective, while isAdLoadedTimeOut answers only the age question from a raw
 * load time.
 */
package com.belbeno.utils.nads.service;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.ad.AdAdapter;

/**************************************************************
* 广告缓存时间控制
**************************************************************/
public class AdTimeOutHelper {

    private AdTimeOutHelper(){}

    private static class SingletonHolder{
        private static final AdTimeOutHelper instance = new AdTimeOutHelper();
    }

    public static AdTimeOutHelper getInstance()
    {
        return AdTimeOutHelper.SingletonHolder.instance;
    }


    public boolean isAdEffective(AdBase adData, AdAdapter adAdapter, String position){

        if(adAdapter == null || adData == null){
            if(DLog.isDebug()) DLog.d("NGAds_AdTimeOutHelper_isAdEffective "+position+" Ad is invalid because object is null");
            return false;
        }

        long intervals = 0;

        // Age is in whole seconds since load; a load time of 0 leaves it at 0, so such an ad never
        // times out here. ironsrc, chartboost and unityads data are also forced to age 0.
        if (adData.adLoadedTime != 0) {
            intervals = (System.currentTimeMillis() - adData.adLoadedTime) / 1000;
        }

        //这些平台的广告不做缓存时间控制
        if ("ironsrc".equals(adData.name)) {
            intervals = 0;
        }

        if ("chartboost".equals(adData.name)) {
            intervals = 0;
        }
        if ("unityads".equals(adData.name)) {
            intervals = 0;
        }


        int ad_timeout = AdConfigService.ad_timeout;
        // Readiness is queried before the timeout test, so the adapter's isReady runs on every
        // call that gets past the null check.
        boolean isAdReady = adAdapter.isReady(adData.adId);

        // Adapters named "fineadboost" skip the age limit. For the others, with ad_timeout 3600,
        // an ad loaded 3600 s or more ago is rejected, and one loaded 3599 s ago goes on to
        // readiness.
        if (!"fineadboost".equals(adAdapter.getName()) && intervals >= ad_timeout) {
            if (DLog.isDebug()) DLog.d("NGAds_AdTimeOutHelper", "isAdEffective", adAdapter.getName() + "_"+adData.adId, position, null, " is invalid because ad is timeout! intervals = " + intervals + " and ad_timeout = " + ad_timeout);
            return false;
        }else if (!"fineadboost".equals(adAdapter.getName())) {
            if (DLog.isDebug()) DLog.d("NGAds_AdTimeOutHelper", "isAdEffective", adAdapter.getName() + "_" + adData.adId, position, null, " intervals = " + intervals + " and ad_timeout = " + ad_timeout + " isReady: "+ isAdReady);
        }


        return isAdReady;
    }


    public boolean isAdLoadedTimeOut(String key, long adLoadedTime){
        int adTimeOutConfig = AdConfigService.ad_timeout;
        long intervals = 0;
        if (adLoadedTime <= 0) {
            if(DLog.isDebug()) DLog.d("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: "+key+"_adLoadedTime<= 0_return: false");
            return false;
        } else {
            intervals = (System.currentTimeMillis() - adLoadedTime) / 1000;
            if(DLog.isDebug()) DLog.d("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: "+key+"_adTimeOutConfig: "+adTimeOutConfig+"_intervals: " + intervals + "_return:" + (intervals > adTimeOutConfig));
        }

        // True only for a positive load time older than the limit; unlike isAdEffective, an age of
        // exactly ad_timeout seconds still counts as not timed out.
        return intervals <= adTimeOutConfig ? false : true;
    }

}
