package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which the app does not ship: only the version constant that the
 * SDK version check names.
 */
public class AppLovinSdk {
    public static final String VERSION = "9.10.2";
}
