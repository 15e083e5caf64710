package com.fineboost.ads;

/**
 * Stand-in for the FineBoost ads SDK's rewarded video listener.
 */
public interface RewardVideoAdListener {
    void onAdAwardSuccess();

    void onAdAwardFailed(AdError adError);

    void onAdShowSuccess();

    void onAdShowFailed(AdError adError);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
