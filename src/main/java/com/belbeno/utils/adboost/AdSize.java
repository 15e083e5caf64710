package com.belbeno.utils.adboost;

import android.content.Context;

import com.common.utils.DeviceUtils;

/**
 * Size of a self banner, compared by identity. The smart banner is taller on tablets.
 */
public class AdSize {
    /**
     * Heights in dp, phone then tablet: only SMART_BANNER differs, 50 on phones and 90 on tablets.
     */
    public static final AdSize BANNER = new AdSize(50, 50);
    public static final AdSize SMART_BANNER = new AdSize(50, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250, 250);

    private final int heightDp;
    private final int padHeightDp;

    private AdSize(int heightDp, int padHeightDp) {
        this.heightDp = heightDp;
        this.padHeightDp = padHeightDp;
    }

    /**
     * The tablet check picks the height before dp becomes pixels.
     */
    public int getHeightInPixels(Context context) {
        return DeviceUtils.dip2px(context, DeviceUtils.isPad(context) ? padHeightDp : heightDp);
    }
}
