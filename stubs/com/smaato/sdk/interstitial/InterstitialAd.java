package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Smaato SDK's loaded interstitial: its ad is just the callbacks. A show reports
 * opened and closed on the main looper; a second show of the same ad reports an error.
 */
public class InterstitialAd {
    private final EventListener listener;
    private boolean shown;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Closes right after opening, and the activity is ignored.
     */
    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    listener.onAdError(InterstitialAd.this, InterstitialError.AD_UNLOADED);
                    return;
                }
                shown = true;
                listener.onAdOpened(InterstitialAd.this);
                listener.onAdImpression(InterstitialAd.this);
                listener.onAdClosed(InterstitialAd.this);
            }
        });
    }
}
