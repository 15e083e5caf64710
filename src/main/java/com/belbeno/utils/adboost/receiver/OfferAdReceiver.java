package com.belbeno.utils.adboost.receiver;

import android.content.Context;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;

/**
 * Relays AdActivity's broadcasts for one offer ad to its adapter's listener.
 */
public class OfferAdReceiver extends AdReceiver {

    /**
     * Actions carry kind "offer", so they never match another kind's receiver for the same id.
     */
    public OfferAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "offer", uniqueId, adapter, listener);
    }
}
