/*
 * Decides whether a platform preloads ads for a placement by checking adLoadValueList; the result
 * is true by default when the list is null or empty.
 */
package com.belbeno.utils.nads.service;

import java.util.ArrayList;

/**************************************************************
* 控制参与预加载的平台广告
**************************************************************/
public class AdLoadHelper {

    private AdLoadHelper() {}

    private static class SingletonHolder {
        private static final AdLoadHelper instance = new AdLoadHelper();
    }

    public static AdLoadHelper getInstance() {
        return AdLoadHelper.SingletonHolder.instance;
    }

    public boolean checkLoad(String key, String plat, String adplace) {
        boolean result = true;
        ArrayList<String> adLoadValueList = AdConfigService.getInstance().adLoadValueList;
        if (adLoadValueList != null && !AdConfigService.getInstance().adLoadValueList.isEmpty()) {
            // Any one of three entries blocks loading; for plat "vungle" and adplace "home" these
            // are "vungle_home", "vungle" and "home".
            if (AdConfigService.getInstance().adLoadValueList.contains(plat + "_" + adplace) || AdConfigService.getInstance().adLoadValueList.contains(plat) || AdConfigService.getInstance().adLoadValueList.contains(adplace)) {
                result = false;
            }
        }
        return result;
    }

}
