package com.smaato.sdk.ub;

/**
 * Stand-in for the Smaato SDK's unified-bidding banner sizes.
 */
public enum UBBannerSize {
    XX_LARGE_320x50
}
