package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/**
 * Stand-in for the InMobi SDK's interstitial: the ad network is not rebuilt. A load is filled once
 * the SDK is started; a show of a loaded ad reports displayed and dismissed, on the main looper.
 */
public class InMobiInterstitial {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;
    private boolean loaded;

    /**
     * Activity and placement are ignored here; InMobi requests ads for the placement.
     */
    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (InMobiSdk.isSDKInitialized()) {
                    loaded = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("SDK not initialized"));
                }
            }
        });
    }

    public void show() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                loaded = false;
                listener.onAdDisplayed(InMobiInterstitial.this);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
