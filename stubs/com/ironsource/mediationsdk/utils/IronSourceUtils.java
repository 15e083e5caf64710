package com.ironsource.mediationsdk.utils;

/**
 * Stand-in for the ironSource SDK's utilities: only its version getter.
 */
public class IronSourceUtils {
    public static String getSDKVersion() {
        return "6.10.2";
    }
}
