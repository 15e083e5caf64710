package com.smaato.sdk.banner.widget;

/**
 * Stand-in for the Smaato SDK's banner errors.
 */
public enum BannerError {
    INVALID_REQUEST
}
