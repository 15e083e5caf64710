package com.smaato.sdk.ub;

/**
 * Stand-in for the Smaato SDK's unified-bidding bid: its price.
 */
public class UBBid {
    public final float bidPrice;

    public UBBid(float bidPrice) {
        this.bidPrice = bidPrice;
    }
}
