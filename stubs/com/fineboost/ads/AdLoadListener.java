package com.fineboost.ads;

/**
 * Stand-in for the FineBoost ads SDK's load listener.
 */
public interface AdLoadListener {
    void loadSuccess();

    void loadError(AdError adError);
}
