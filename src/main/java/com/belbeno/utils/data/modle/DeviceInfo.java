/*
 * Gathers device attributes from a Context: region, language, OS version, time zone, model, a
 * persisted terminal id, user agent, screen size and advertising id. update refreshes only region,
 * language and time zone and leaves the rest as first computed. A null Context leaves every field
 * null.
 */
package com.belbeno.utils.data.modle;

import android.content.Context;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.common.utils.LocalUtils;
import com.belbeno.utils.data.utils.MD5;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.utils.CommonUtils;

public class DeviceInfo {
    public String reg;
    public String lang;
    public String osv;
    public String tzone;
    public String model;
    public String tid;
    public String user_agent;
    public String resolution;
    public String gid;


    public DeviceInfo(Context context) {
        if (context == null) return;

        // reg / lang / osv / tzone / model / tid
        reg = TextUtils.isEmpty(Constant.cty) ? DeviceUtils.getCountry() : Constant.cty;
        // The region comes from Constant.cty when set, otherwise from the device country, and is
        // lowercased either way, e.g. "US" becomes "us".
        reg = reg.toLowerCase();
        lang = LocalUtils.getLanguage();
        osv = DeviceUtils.getBuildVersion();
        tzone = DeviceUtils.getTimeZone();
        model = (DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel());
        try {
            // tid is created once, as the MD5 of the terminal id plus the current milliseconds,
            // and stored under gdpr_terminalId so later instances reuse it; if the cache access
            // throws, tid stays null.
            String termId = AppStart.cache.getString("gdpr_terminalId");
            if (TextUtils.isEmpty(termId)){
                termId = MD5.md5(CommonUtils.getTerminalId() + System.currentTimeMillis());
                AppStart.cache.put("gdpr_terminalId", termId);
            }
            tid = termId;
        } catch (Exception e) {
            DLog.e(e);
        }

        // user_agent
        String httpAgent = System.getProperty("http.agent");
        // Missing values become "", so user_agent and gid are empty strings rather than null.
        user_agent = TextUtils.isEmpty(httpAgent) ? "" : httpAgent;


        // resolution
        resolution = DeviceUtils.getHeightAndWidth(context);

        // gid
        String gaid = CommonUtils.getPlayAdId(context);
        gid = TextUtils.isEmpty(gaid) ? "" : gaid;
    }

    public void update(){
        reg = TextUtils.isEmpty(Constant.cty) ? DeviceUtils.getCountry() : Constant.cty;
        reg = reg.toLowerCase();
        lang = LocalUtils.getLanguage();
        tzone = DeviceUtils.getTimeZone();
    }
}
