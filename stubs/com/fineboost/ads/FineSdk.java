package com.fineboost.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the FineBoost ads SDK: the ad network is not rebuilt. It holds at most one ad; once
 * started, a load fills it; showing it as an interstitial reports shown, ended and closed, as a
 * video also awarded; a show without an ad fails. Callbacks run on the main looper.
 */
public class FineSdk {
    private static final FineSdk INSTANCE = new FineSdk();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean hasAd;
    private InterstitialAdListener interstitialAdListener;
    private RewardVideoAdListener rewardVideoAdListener;

    public static FineSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object options, final AdInitResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onSuccess();
            }
        });
    }

    public void loadAd(final AdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hasAd = hasAd || initialized;
                if (listener == null) {
                    return;
                }
                if (hasAd) {
                    listener.loadSuccess();
                } else {
                    listener.loadError(new AdError(1, "FineSdk is not initialized"));
                }
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void showInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = interstitialAdListener;
                if (listener == null) {
                    return;
                }
                if (!hasAd) {
                    listener.onAdShowFailed(new AdError(2, "no ad to show"));
                    return;
                }
                hasAd = false;
                listener.onAdShowSuccess();
                listener.onAdShowEnd();
                listener.onAdColsed();
            }
        });
    }

    public void showVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoAdListener listener = rewardVideoAdListener;
                if (listener == null) {
                    return;
                }
                if (!hasAd) {
                    listener.onAdShowFailed(new AdError(2, "no ad to show"));
                    return;
                }
                hasAd = false;
                listener.onAdShowSuccess();
                listener.onAdShowEnd();
                listener.onAdAwardSuccess();
                listener.onAdColsed();
            }
        });
    }
}
