/*
 * Applies the numeric rules behind frequency conditions: a time gap since the last show, and a
 * start/length count rule, both kept in maps on AdConfigService. frequencyList holds key_adplace
 * entries that switch counting to per-placement tracking; AdCtrlManager.check adds them and
 * resetShowFrequency removes them.
 */
package com.belbeno.utils.nads.service;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.plugin.Constant;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
* 广告展示控制
**************************************************************/
public class AdFrequencyHelper {

    private AdFrequencyHelper() {}

    private static class SingletonHolder {
        private static final AdFrequencyHelper instance = new AdFrequencyHelper();
    }

    public static AdFrequencyHelper getInstance() {
        return AdFrequencyHelper.SingletonHolder.instance;
    }



    public List<String> frequencyList = new ArrayList<>(3);

    /**
     * 展示时间间隔
     * @param adTime（秒）
     */
    public boolean checkGap(int adTime, String key) {

        // Returns true only while the time since this key's last show is above zero and under
        // adTime seconds; app start time is used when no show is recorded. With adTime 30, a last
        // show 12 s ago gives true, and 30 s or more gives false.
        boolean eff = false;

        long lastShowTime = 0;

        if (AdConfigService.getInstance().adLastShowTimeMap.containsKey(key)) {
            lastShowTime = AdConfigService.getInstance().adLastShowTimeMap.get(key).longValue();
        }

        if (lastShowTime == 0) {
            lastShowTime = Constant.appStartTime;//没有展示记录时以应用启动时间为准
        }

        long time = System.currentTimeMillis() - lastShowTime;

        if (time > 0 && time < adTime*1000) {
            eff = true;
        }

        return eff;
    }


    /**
     * 广告展示次数控制
     * @param value（start:3,len:4）
     */
    public boolean checkFrequency(String value, String key, String adplace, boolean isShow) {

        // Expects "start:N,len:M": any other number of comma parts leaves both at 0 and returns
        // false, and a bad number keeps whatever was parsed before it.
        if (TextUtils.isEmpty(value)) return false;

        int start = 0;

        int len = 0;

        try {
            String[] arr = value.split(",");
            if(arr.length == 2){
                start = Integer.parseInt(arr[0].replace("start:", ""));

                len = Integer.parseInt(arr[1].replace("len:", ""));
            }
        } catch (NumberFormatException e) {
            DLog.e(e);
        }

        if(!(start > 0 || len > 0)){
            return false;
        }

        boolean result = true;

        int position_type = key.hashCode();
        Integer startCount = AdConfigService.getInstance().showStartMap.get(position_type);

        startCount = startCount == null ? 0 : startCount;

        startCount++;

        // When isShow is false, the start counter is set straight to start, so this call returns
        // false.
        startCount = !isShow ? start : startCount;

        AdConfigService.getInstance().showStartMap.put(position_type, startCount);

        // The frequency counter uses key_adplace only when that pair is registered in
        // frequencyList; the start counter above always uses the bare key.
        if(frequencyList.contains(key + "_" + adplace)){
            key = key + "_" + adplace;
        }
        int type = key.hashCode();
        Integer frequencyCount = AdConfigService.getInstance().showFrequencyMap.get(type);

        frequencyCount = frequencyCount == null ? 0 : frequencyCount;

        frequencyCount++;

        AdConfigService.getInstance().showFrequencyMap.put(type, frequencyCount);

        // Example with "start:3,len:4" and fresh counters: calls one and two return true, and call
        // three returns false as startCount reaches 3. After that, a call returns false whenever
        // the frequency counter equals exactly 4, which happens at call four unless
        // resetShowFrequency has set it back to 0.
        if (startCount == start) {
            result = false;
        } else {
            if (startCount > start && len == frequencyCount) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Clears only the frequency counter, not the start counter, and unregisters per-placement
     * tracking so later counts use the bare key.
     */
    public void resetShowFrequency(String key, String adplace){

        if(frequencyList.contains(key + "_" + adplace)){
            frequencyList.remove(key + "_" + adplace);
            AdConfigService.getInstance().showFrequencyMap.put((key + "_" + adplace).hashCode(), 0);
        }else{
            AdConfigService.getInstance().showFrequencyMap.put(key.hashCode(), 0);
        }
    }

}
