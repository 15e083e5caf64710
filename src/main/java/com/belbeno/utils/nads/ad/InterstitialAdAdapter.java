/*
 * Interstitial ad base class. show records the page on the ad data. setImageWidth sizes an ad
 * layout's root view and media image: on tablets it fits a 480x800 design box into 90% of the
 * screen, and elsewhere it caps the image at the screen width.
 */
package com.belbeno.utils.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.utils.DeviceUtils;
import com.belbeno.utils.R;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.plugin.AppStart;

public abstract class InterstitialAdAdapter extends AdAdapter {

    /**
     * Show the interstitial ad
     */
    public void show(String page) {
        // adData must be set beforehand, by loadAd or setAdData, because it is dereferenced here.
        adData.page = page;
    }

    public static void setImageWidth(ViewGroup adLayout) {
        View ad_media = adLayout.findViewById(R.id.belbeno_nativeAdMedia);
        if (DeviceUtils.isPad(AppStart.mApp)) {
            //pad端布局适配
            float designRatio = 0.6f;
            float designWidth = 480;
            float designHeight = 800;
            float screenRatio = AdSize.getWidthPixels() * 0.9f / (AdSize.getHeightPixels() * 0.9f);
            float dip;
            // 0.6 is 480/800. Example screen 1200x1600 gives a ratio of 0.75 > 0.6, so height is
            // fitted: dip = 1440/800 = 1.8, and the root becomes 864x1440.
            if (designRatio < screenRatio) {
                //适配高
                dip = (AdSize.getHeightPixels() * 0.9f) / designHeight;
            } else {
                //适配宽
                dip = (AdSize.getWidthPixels() * 0.9f) / designWidth;
            }
            float rootLayoutWidth = designWidth * dip;
            float rootLayoutHeight = designHeight * dip;
            float imageWidth;
            float designInterstitialRatio = rootLayoutWidth / rootLayoutHeight;
            // 2.048 is 1024/500. At or below it, the image width equals the root width (864 in the
            // example above); above it, the width is the root height scaled by 1024/500.
            if (2.048f < designInterstitialRatio) {
                imageWidth = (rootLayoutHeight / 500.0f) * 1024;
            } else {
                imageWidth = (rootLayoutWidth / 1024.0f) * 1024;
            }
            View rootLayout = adLayout.findViewById(R.id.belbeno_rootLayout);
            // Only RelativeLayout and FrameLayout roots get a new size; any other root view keeps
            // its size, though the image is still capped.
            if (rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams((int) rootLayoutWidth, (int) rootLayoutHeight);
                rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootLayoutParams);
            } else if (rootLayout instanceof FrameLayout) {
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.
                        LayoutParams((int) rootLayoutWidth, (int) rootLayoutHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
            }
            if (ad_media instanceof ImageView) {
                ((ImageView) ad_media).setMaxWidth((int) (imageWidth));
            }
        } else {
            // On phones the media image is capped at the full screen width instead.
            if (ad_media instanceof ImageView) {
                ((ImageView) ad_media).setMaxWidth(AdSize.getWidthPixels());
            }
        }
    }
}
