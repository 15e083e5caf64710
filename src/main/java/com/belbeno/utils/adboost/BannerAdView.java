/*
 * Wraps a BannerAdapter in a layout. loadAd installs a fresh adapter listener and then starts the
 * load, and a loaded ad's view replaces whatever the layout held. The ready flag is shared between
 * the load callback, isReady and showAd, so a show is reported to the app only once an ad has
 * loaded.
 */
package com.belbeno.utils.adboost;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.BannerAdapter;
import com.belbeno.utils.adboost.listener.AdListener;

/**
 * Self banner view: it loads a banner (or, at MEDIUM_RECTANGLE, a native-style ad) through its
 * BannerAdapter and holds the ad's view once loaded.
 */
public class BannerAdView extends RelativeLayout implements Ad {

    /**
     * One adapter for the whole life of the view; setAdSize passes the size straight to it.
     */
    private final BannerAdapter bannerAdapter = new BannerAdapter();
    private AdListener adListener;
    private boolean ready;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        bannerAdapter.setAdSize(adSize);
    }

    @Override
    public void loadAd() {
        // Reset first so isReady reports false until the new load's view arrives.
        ready = false;
        bannerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdLoaded(AdAdapter adapter, View view) {
                // Clearing first keeps only the latest ad's view in the layout.
                removeAllViews();
                addView(view);
                ready = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (adListener != null) {
                    adListener.onAdError(error.getErrorMessage());
                }
            }
        });
        // The listener is set before the load starts, so callbacks that come during the load are
        // routed.
        bannerAdapter.loadBannerAd(getContext());
    }

    public boolean isReady() {
        return ready;
    }

    /** Called when the banner goes on screen: the show is counted and reported. */
    public void showAd() {
        bannerAdapter.showAd();
        // The adapter's showAd runs on every call, but onAdShow reaches the app only after a load.
        if (ready && adListener != null) {
            adListener.onAdShow();
        }
    }

    @Override
    public void destroy() {
        bannerAdapter.onDestroy();
    }

    @Override
    public String getPlacementId() {
        return "banner";
    }
}
