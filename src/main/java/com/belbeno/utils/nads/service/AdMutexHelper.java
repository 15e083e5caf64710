/*
 * Decides whether an ad type may show while another type is on screen. checkAdMutex looks in
 * AdManager.onShowMap for a conflicting type, and when one is present, unMutex searches
 * adMutexConditionList for a matching pair whose expression passes. No conflict gives true; a
 * conflict is lifted only by a configured condition.
 */
package com.belbeno.utils.nads.service;

import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.model.AdCondition;
import com.belbeno.utils.utils.ConditionUtils;

/**************************************************************
* 广告互斥控制
**************************************************************/
public class AdMutexHelper {

    private AdMutexHelper() {}

    private static class SingletonHolder {
        private static final AdMutexHelper instance = new AdMutexHelper();
    }

    public static AdMutexHelper getInstance() {
        return AdMutexHelper.SingletonHolder.instance;
    }

    public static final String BANNER_INTERSTITIAL = "banner:interstitial";
    public static final String BANNER_NATIVE = "banner:native";
    public static final String NATIVE_INTERSTITIAL = "native:interstitial";

    /**
     * Banner checks interstitial before native, so with both on screen only the
     * banner:interstitial rule is consulted.
     */
    public boolean checkAdMutex(String key, String adplace) {

        if (AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0) {
            return true;
        }

        if ("banner".equals(key)) {
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1)
                return unMutex(BANNER_INTERSTITIAL, key, adplace);
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_NATIVE_HASH) > -1)
                return unMutex(BANNER_NATIVE, key, adplace);
        }

        if ("native".equals(key) && AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1)
            return unMutex(NATIVE_INTERSTITIAL, key, adplace);

        return true;
    }

    /**
     * With no conditions configured, the pair stays exclusive and false is returned. mutexKey must
     * contain a colon, since both halves are read, so "banner:native" also matches a value of
     * "native:banner". The first match whose expression passes ends the loop with true.
     */
    public boolean unMutex(String mutexKey, String key, String adplace) {
        boolean result = false;

        if (AdConfigService.getInstance().adMutexConditionList == null || AdConfigService.getInstance().adMutexConditionList.size() == 0) {
            return result;
        }

        int length = AdConfigService.getInstance().adMutexConditionList.size();

        for (int i = 0; i < length; i++) {
            AdCondition adCondition = AdConfigService.getInstance().adMutexConditionList.get(i);
            String[] mutex = mutexKey.split(":");
            if (mutexKey.equals(adCondition.value) || (mutex[1] + ":" + mutex[0]).equals(adCondition.value)) {
                result = ConditionUtils.app(adCondition.expression, key, adplace, null);
                if (result) break;
            }
        }

        return result;
    }

}
