/*
 * Decides whether a placement takes part in ad initialization: false when adInitValueList lists
 * adplace, and true otherwise, including when the list is null or empty.
 */
package com.belbeno.utils.nads.service;

import java.util.List;

/**************************************************************
* 控制参与初始化的平台广告
**************************************************************/
public class AdInitHelper {

    private AdInitHelper() {}

    private static class SingletonHolder {
        private static final AdInitHelper instance = new AdInitHelper();
    }

    public static AdInitHelper getInstance() {
        return AdInitHelper.SingletonHolder.instance;
    }

    public boolean checkInit(String key, String adplace) {
        boolean result = true;
        if (AdConfigService.getInstance().adInitValueList != null && !AdConfigService.getInstance().adInitValueList.isEmpty()) {
            List<String> adInitValueList = AdConfigService.getInstance().adInitValueList;
            // Exact string match through List.contains, so "home" does not match "home_2".
            if (adInitValueList.contains(adplace)) {
                result = false;
            }
        }
        return result;
    }

}
