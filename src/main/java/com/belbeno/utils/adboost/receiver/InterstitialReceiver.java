package com.belbeno.utils.adboost.receiver;

import android.content.Context;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;

/**
 * Relays AdActivity's broadcasts for one interstitial ad to its adapter's listener.
 */
public class InterstitialReceiver extends AdReceiver {

    /**
     * Actions carry kind "interstitial", so they never match another kind's receiver for the same
     * id.
     */
    public InterstitialReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "interstitial", uniqueId, adapter, listener);
    }
}
