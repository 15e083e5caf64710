/*
 * Tells whether a platform may serve a key and placement: false when the condition values for that
 * pair list the platform name, and true otherwise, including when there are no values.
 */
package com.belbeno.utils.nads.service;

import java.util.ArrayList;

/**************************************************************
* 控制的广告位是否可以展示本地广告
**************************************************************/
public class AdShowHelper {

    private AdShowHelper(){}

    private static class SingletonHolder{
        private static final AdShowHelper instance = new AdShowHelper();
    }

    public static AdShowHelper getInstance()
    {
        return AdShowHelper.SingletonHolder.instance;
    }


    public boolean checkShow(String key, String adplace, String plat){
        boolean result = true;
        ArrayList<String> adCtrlValueList = AdConfigService.getInstance().getAdConditionVaules(AdConfigService.getInstance().adShowConditionList, key, adplace);
        if(adCtrlValueList != null && !adCtrlValueList.isEmpty()){
            result = !adCtrlValueList.contains(plat);
        }
        return result;
    }

}
