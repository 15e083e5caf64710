package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK, which the app does not ship: only the version getter that the
 * SDK version check names.
 */
public class Chartboost {
    public static String getSDKVersion() {
        return "7.5.0";
    }
}
