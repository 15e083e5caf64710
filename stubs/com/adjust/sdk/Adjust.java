package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK (its service cannot be had here): it logs the events the
 * app tracks and its pause and resume.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    /**
     * Only logs; Adjust sends it.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.token + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
