/*
 * Sizes a banner's container, icon and two text views from the configured banner style and the
 * detected ad size. Each dp value is scaled by the screen density.
 */
package com.belbeno.utils.ads.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeno.utils.nads.service.AdConfigService;

public class BannerParam {

    public RelativeLayout.LayoutParams params;
    public ViewGroup.LayoutParams paramIcon;
    public TextView adTitleTextView;
    public TextView adDescTextView;

    /**
     * The caller must set paramIcon and both text views beforehand; they are changed in place,
     * while params is replaced with a new object.
     */
    public static void setParam(BannerParam banner) {
        if (AdConfigService.banner_style == 0) {
            // Style 0 forces a fixed 320×50 dp box. At density 2.0 that is 640×100 pixels with an
            // 84-pixel icon, and the int casts drop any fractional pixel.
            banner.params = new RelativeLayout.LayoutParams((int) (AdSize.density * 320), (int) (AdSize.density * 50));
            banner.paramIcon.height = (int) ((AdSize.density * 42));
            banner.paramIcon.width = (int) ((AdSize.density * 42));
            banner.adTitleTextView.setTextSize(12);
            banner.adDescTextView.setTextSize(10);
        } else {
            // Other styles take full width, with height set by ad size: 90 dp for 728, 60 dp for
            // 468, and 50 dp otherwise. Each icon is 8 dp shorter than its banner.
            switch (AdSize.adSize) {
                case ADSIZE_UNIT_728:
                    banner.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AdSize.density * 90));
                    banner.paramIcon.height = (int) ((AdSize.density * 82));
                    banner.paramIcon.width = (int) ((AdSize.density * 82));
                    // One-argument setTextSize uses sp units, so text also follows the user's font
                    // scale.
                    banner.adTitleTextView.setTextSize(16);
                    banner.adDescTextView.setTextSize(14);
                    break;
                case ADSIZE_UNIT_468:
                    banner.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AdSize.density * 60));
                    banner.paramIcon.height = (int) ((AdSize.density * 52));
                    banner.paramIcon.width = (int) ((AdSize.density * 52));
                    banner.adTitleTextView.setTextSize(14);
                    banner.adDescTextView.setTextSize(12);
                    break;
                default:
                    banner.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AdSize.density * 50));
                    banner.paramIcon.height = (int) ((AdSize.density * 42));
                    banner.paramIcon.width = (int) ((AdSize.density * 42));
                    banner.adTitleTextView.setTextSize(12);
                    banner.adDescTextView.setTextSize(10);
                    break;
            }
        }
    }
}
