package com.smaato.sdk.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial errors.
 */
public enum InterstitialError {
    AD_UNLOADED
}
