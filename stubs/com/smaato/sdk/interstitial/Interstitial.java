package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Smaato SDK's interstitial loader: the ad network is not rebuilt. A load for an
 * ad unit is filled with an ad, on the main looper.
 */
public class Interstitial {
    /**
     * Fills any non-empty ad unit without a request.
     */
    public static void loadAd(final String adUnitId, final EventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(new InterstitialRequestError());
                } else {
                    listener.onAdLoaded(new InterstitialAd(listener));
                }
            }
        });
    }
}
