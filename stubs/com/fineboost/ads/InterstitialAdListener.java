package com.fineboost.ads;

/**
 * Stand-in for the FineBoost ads SDK's interstitial listener (onAdColsed is the SDK's spelling).
 */
public interface InterstitialAdListener {
    void onAdSkip();

    void onAdShowSuccess();

    void onAdShowFailed(AdError adError);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
