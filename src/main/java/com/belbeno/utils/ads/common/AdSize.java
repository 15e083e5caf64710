/*
 * Reads the system display metrics and picks the widest banner unit that fits the screen's width
 * in dp. Density and adSize are computed once, when the class loads, while the pixel getters read
 * the metrics on each call.
 */
package com.belbeno.utils.ads.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, and the banner unit that fits its width (728, 468 or 320 dp).
 */
public class AdSize {

    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    public static float density = metrics().density;

    public static AdBannerSize adSize = bannerSize(metrics().widthPixels / density);

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Example: 1080 px at density 2.75 is about 393 dp, which is below 468, so the 320 unit is
     * chosen.
     */
    private static AdBannerSize bannerSize(float widthDp) {
        if (widthDp >= 728) {
            return AdBannerSize.ADSIZE_UNIT_728;
        }
        return widthDp >= 468 ? AdBannerSize.ADSIZE_UNIT_468 : AdBannerSize.ADSIZE_UNIT_320;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }
}
