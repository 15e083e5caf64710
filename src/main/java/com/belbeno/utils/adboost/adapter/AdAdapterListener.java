/*
 * Receives ad callbacks. Subclasses must handle clicks and errors, while the load, show and close
 * methods are no-ops by default; onAdLoaded comes in two forms, with or without a view.
 */
package com.belbeno.utils.adboost.adapter;

import android.view.View;

import com.belbeno.utils.adboost.AdError;

public abstract class AdAdapterListener {
    public abstract void onAdClicked(AdAdapter adapter);

    public abstract void onAdError(AdAdapter adapter, AdError error);

    public void onAdLoaded(AdAdapter adapter, View view) {
    }

    public void onAdLoaded(AdAdapter adapter) {
    }

    public void onAdShow(AdAdapter adapter) {
    }

    public void onAdClose(AdAdapter adapter) {
    }
}
