/*
 * Holds one shared OfferAdapter-backed offer ad that starts loading when the instance is built. It
 * relays click, load, error and close events to an optional AdListener. A task day number passes
 * unchanged from callers through hasOffer, show and showTask to the adapter. Closing destroys the
 * adapter before notifying the listener, and show, showTask and destroy log adapter exceptions
 * instead of throwing.
 */
package com.belbeno.utils.adboost;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.OfferAdapter;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.plugin.AppStart;

public class OfferAd implements Ad {
    private final OfferAdapter offerAdapter = new OfferAdapter();
    /**
     * Null-checked on every callback, so events that arrive before setAdListener are simply
     * dropped.
     */
    private AdListener adListener;

    private OfferAd() {
        loadAd();
    }

    public static OfferAd getInstance() {
        return SingletonHolder.offerInstance;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (OfferAd.this.adListener != null) {
                    OfferAd.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if (OfferAd.this.adListener != null) {
                    OfferAd.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (OfferAd.this.adListener != null && error != null) {
                    OfferAd.this.adListener.onAdError(error.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                OfferAd.this.destroy();
                if (OfferAd.this.adListener != null) {
                    OfferAd.this.adListener.onAdClosed();
                }
            }
        });
        offerAdapter.loadOfferAd(AppStart.mApp);
    }

    /**
     * Instance wrapper over the static adapter check. Reaching it through getInstance also
     * triggers the first load if the instance did not exist yet.
     */
    public boolean hasOffer(int taskDay) {
        return OfferAdapter.hasOffer(taskDay);
    }

    public void show(int taskDay) {
        try {
            if (offerAdapter != null) {
                offerAdapter.show(taskDay);
            }
        } catch (Exception e) {
            DLog.e("offer show e", e);
        }
    }

    /**
     * Same guard and logging as show, but calls the adapter's task entry point for the given day.
     */
    public void showTask(int taskDay) {
        try {
            if (offerAdapter != null) {
                offerAdapter.showTask(taskDay);
            }
        } catch (Exception e) {
            DLog.e("offer showTask e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (offerAdapter != null) {
                offerAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("offer destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }

    /**
     * Built lazily on the first getInstance call, which is also when the constructor's load
     * begins.
     */
    private static class SingletonHolder {
        private static final OfferAd offerInstance = new OfferAd();
    }
}
