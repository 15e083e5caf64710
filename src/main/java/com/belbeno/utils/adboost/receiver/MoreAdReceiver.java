package com.belbeno.utils.adboost.receiver;

import android.content.Context;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;

/**
 * Relays AdActivity's broadcasts for one more ad to its adapter's listener.
 */
public class MoreAdReceiver extends AdReceiver {

    /**
     * Actions carry kind "more", so they never match another kind's receiver for the same id.
     */
    public MoreAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "more", uniqueId, adapter, listener);
    }
}
