/*
 * Forwards ad and push events to DataAgent for tracking. event flattens a self ad into the fields
 * trackSelfEvent takes, eventPush sends one app_msg_push event whose etype is the given number,
 * and exit hands the context to DataAgent.onExit.
 */
package com.belbeno.utils.adboost.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.data.DataAgent;
import com.belbeno.utils.data.utils.YiException;
import com.belbeno.utils.plugin.Constant;

import java.util.concurrent.ConcurrentHashMap;

public class EventUtils {
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String INSTALL = "install";
    public static final String CLOSE = "close";

    public static void event(String type, String page, String action, SelfAdData data) {
        String pkgname = "";
        String pubid = "";
        String ad_res = "";
        // Null data reports empty package, resource and publisher strings, and an empty publisher
        // id is replaced by the global Constant.pubid.
        if (data != null) {
            pkgname = data.pkgname;
            pubid = data.ad_pubid;
            ad_res = data.res;
        }
        DataAgent.trackSelfEvent(type, ad_res, action, page, pkgname, TextUtils.isEmpty(pubid) ? Constant.pubid : pubid, "fineadboost");
    }

    /**
     * Tracks a push message event with the given etype.
     *
     * @param type
     */
    public static void eventPush(int type) {
        ConcurrentHashMap<String, String> eventMap = new ConcurrentHashMap<String, String>(1);
        eventMap.put("etype", String.valueOf(type));
        try {
            DataAgent.trackEvent("app_msg_push", eventMap);
        } catch (YiException e) {
            // A tracking failure is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    public static void exit(Context context) {
        DataAgent.onExit(context);
    }
}
