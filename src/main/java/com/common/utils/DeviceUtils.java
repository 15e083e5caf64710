/*
 * Small device queries: whether a network is connected, the screen's size class, a dp-to-pixel
 * conversion and the platform's release string.
 */
package com.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network and a network that exists but is not connected all
        // count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A large or extra-large screen; a null context falls back to the system's configuration. */
    public static boolean isPad(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Keeps only the size bits of screenLayout, so sizes at or above the large class pass and
        // small and normal ones do not.
        int size = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dip2px(Context context, int dip) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast: 10 dip at density 1.5
        // gives 15.5, cast to 15. The context must not be null.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }
}
