package com.smaato.sdk.core;

import android.app.Application;

/**
 * Stand-in for the Smaato SDK's entry point: its start-up, the user's age it targets by, and its
 * version. The ad network is not rebuilt: it only keeps what it is given.
 */
public class SmaatoSdk {
    private static String publisherId;
    private static int age;

    /**
     * Application and config are ignored here.
     */
    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }

    public static void setAge(int age) {
        SmaatoSdk.age = age;
    }

    public static String getVersion() {
        return "21.0.0";
    }
}
