package com.belbeno.utils.nads;

import com.common.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad networks whose SDK the app can carry, each known by a class of its SDK, and the name of
 * the self ads.
 */
public class AdPlatform {

    public static final String NAME_ADBOOST = "fineadboost";
    /**
     * Hash of the self ads' name, computed once so callers can compare by hash.
     */
    public static final int NAME_ADBOOST_HASH = NAME_ADBOOST.hashCode();

    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        SDK_CLASSES.put("fineboost", "com.fineboost.ads.FineSdk");
        SDK_CLASSES.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        SDK_CLASSES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put("sen", "com.sen.sdk.sen.SEN");
        SDK_CLASSES.put("smaato", "com.smaato.sdk.core.SmaatoSdk");
    }

    /** Whether the named network's SDK is in the app. */
    public static boolean isPlatformSdkIn(String name) {
        // A name missing from this map counts as absent, so true needs both a listed name and a
        // loadable class.
        String sdkClass = SDK_CLASSES.get(name);
        return sdkClass != null && MiscUtils.checkClass(sdkClass);
    }
}
