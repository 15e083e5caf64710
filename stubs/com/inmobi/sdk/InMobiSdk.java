package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi SDK's entry point: its start-up and version.
 */
public class InMobiSdk {
    private static boolean initialized;

    public static void init(Context context, String accountId) {
        // Any non-empty account id counts here, unlike InMobi, which checks it.
        initialized = context != null && accountId != null && !accountId.isEmpty();
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "9.0.1";
    }
}
