package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK, which the app does not ship: only the version getter that the SDK
 * version check names.
 */
public class Tapjoy {
    /**
     * Fixed version string.
     */
    public static String getVersion() {
        return "12.3.4";
    }
}
