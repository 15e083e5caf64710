package com.belbeno.utils.data;

import android.content.Context;

import com.belbeno.utils.data.utils.YiException;
import com.common.utils.DLog;

import java.util.Map;

/**
 * Front of the SDK's data module, which would send the events to the maker's servers. That module
 * stays out of the build (see README), so here each event is written to the log.
 */
public class DataAgent {
    private static final String TAG = "belbeno_data";

    /**
     * Every method here only writes to DLog under TAG. Nothing is sent anywhere.
     */
    public static void trackGoogleEvent(String utmSource, String utmMedium, String utmTerm, String utmContent, String utmCampaign) {
        DLog.d(TAG, "referrer", null, "source=" + utmSource + " medium=" + utmMedium + " term=" + utmTerm
                + " content=" + utmContent + " campaign=" + utmCampaign);
    }

    public static void trackSelfEvent(String type, String adRes, String action, String page, String pkgName, String pubId, String source) {
        DLog.d(TAG, type, page, action + " " + pkgName + " res=" + adRes + " pubid=" + pubId + " source=" + source);
    }

    /**
     * The throws clause is part of the signature callers compile against. This body never throws
     * it.
     */
    public static void trackEvent(String eventName, Map<String, String> params) throws YiException {
        DLog.d(TAG, "event", null, eventName + " " + params);
    }

    public static void onExit(Context context) {
        // Logs only the context's toString().
        DLog.d(TAG, "exit", null, String.valueOf(context));
    }
}
