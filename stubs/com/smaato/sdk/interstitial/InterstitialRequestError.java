package com.smaato.sdk.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial request error.
 */
public class InterstitialRequestError {
}
