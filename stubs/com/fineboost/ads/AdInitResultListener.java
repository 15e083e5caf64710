package com.fineboost.ads;

/**
 * Stand-in for the FineBoost ads SDK's start-up listener.
 */
public interface AdInitResultListener {
    void onSuccess();

    void onFailure(AdError adError);
}
