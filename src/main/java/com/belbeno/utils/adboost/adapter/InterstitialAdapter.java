/*
 * Registers an InterstitialReceiver linked to this adapter's random id, and launches AdActivity
 * for a named page when interstitial data exists. loadInterstitialAd must run before show, because
 * show uses the context stored there. onDestroy unregisters the receiver.
 */
package com.belbeno.utils.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.utils.DeviceUtils;
import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.receiver.InterstitialReceiver;
import com.belbeno.utils.plugin.AppStart;

import java.util.UUID;

public class InterstitialAdapter implements AdAdapter {
    private final String uniqueId = UUID.randomUUID().toString();
    private Context context;
    private InterstitialReceiver receiver;
    private AdAdapterListener listener;

    /**
     * Availability depends only on whether any interstitial data exists, whatever page is passed.
     */
    public static boolean hasInterstitial(String page) {
        return DataAdapter.hasAdDataByType("interstitial");
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Without network this reports NETWORK_ERROR and registers nothing. Otherwise onAdLoaded fires
     * without checking whether any interstitial exists.
     */
    public void loadInterstitialAd(Context context) {
        this.context = context;
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (this.listener != null)
                this.listener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }
        // The receiver keeps the listener that was set when it was first created.
        if (null == this.receiver) {
            this.receiver = new InterstitialReceiver(context, uniqueId, this, this.listener);
        }
        this.receiver.register();
        if (null != listener) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * Does nothing when no interstitial data exists, and no callback reports that case.
     */
    public void show(String page) {
        if (DataAdapter.hasAdDataByType("interstitial")) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("view_type", 1);
            intent.putExtra("page", page);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (null != this.receiver) {
            this.receiver.unregister();
            this.receiver = null;
        }
    }
}
