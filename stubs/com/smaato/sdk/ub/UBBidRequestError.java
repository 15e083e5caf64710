package com.smaato.sdk.ub;

/**
 * Stand-in for the Smaato SDK's unified-bidding request error.
 */
public class UBBidRequestError {
    public final String error;

    public UBBidRequestError(String error) {
        this.error = error;
    }
}
