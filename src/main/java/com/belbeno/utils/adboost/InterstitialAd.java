/*
 * Wraps an InterstitialAdapter in one shared instance that starts loading as soon as it is
 * created. It relays the adapter's click, load, error, show and close callbacks to one optional
 * AdListener. Callers get the instance, set a listener and call show with a tag. Closing the ad
 * tears the adapter down before the listener hears about it. Adapter exceptions from show and
 * destroy are logged, not thrown.
 */
package com.belbeno.utils.adboost;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.InterstitialAdapter;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.plugin.AppStart;

public class InterstitialAd implements Ad {

    private final InterstitialAdapter interstitialAdapter = new InterstitialAdapter();
    /**
     * Read on every relayed callback, so events that arrive before setAdListener is called are
     * dropped rather than queued.
     */
    private AdListener adListener;

    /**
     * Private, so the holder's single instance is the only one, and building it fires the first
     * load.
     */
    private InterstitialAd() {
        loadAd();
    }

    public static InterstitialAd getInstance() {
        return SingletonHolder.interstitialInstance;
    }

    public static boolean hasInterstitial(String placementId) {
        return InterstitialAdapter.hasInterstitial(placementId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Each call installs a fresh bridge listener, then starts a load with the application
        // object held by AppStart.
        interstitialAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (InterstitialAd.this.adListener != null) {
                    InterstitialAd.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if (InterstitialAd.this.adListener != null) {
                    InterstitialAd.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                // An error with a null payload is not reported, since there is no message to pass
                // on.
                if (InterstitialAd.this.adListener != null && error != null) {
                    InterstitialAd.this.adListener.onAdError(error.getErrorMessage());
                }
            }

            @Override
            public void onAdShow(AdAdapter adapter) {
                if (InterstitialAd.this.adListener != null) {
                    InterstitialAd.this.adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                // The adapter is destroyed first, so onAdClosed runs only after the adapter's
                // onDestroy has been called.
                InterstitialAd.this.destroy();
                if (InterstitialAd.this.adListener != null) {
                    InterstitialAd.this.adListener.onAdClosed();
                }
            }
        });
        interstitialAdapter.loadInterstitialAd(AppStart.mApp);
    }

    public void show(String tag) {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.show(tag);
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("interstitial destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "interstitial";
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the ad and starts its load, only
     * when getInstance first reads the field.
     */
    private static class SingletonHolder {
        private static final InterstitialAd interstitialInstance = new InterstitialAd();
    }
}
