/*
 * Checks for, prepares and opens offer ad pages. hasOffer needs the unzipped template directory
 * and at least one offer from DataAdapter.getOffer. loadOfferAd stores the context and reports
 * NETWORK_ERROR or NO_FILL to the listener. Otherwise it registers an OfferAdReceiver keyed by
 * this adapter's random id and reports onAdLoaded. show and showTask start AdActivity with that
 * id, and onDestroy unregisters the receiver. loadOfferAd must run first, because show and
 * showTask use the context it stores.
 */
package com.belbeno.utils.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.receiver.OfferAdReceiver;
import com.belbeno.utils.plugin.AppStart;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class OfferAdapter implements AdAdapter {

    private AdAdapterListener listener;
    private final String uniqueId = UUID.randomUUID().toString();
    private OfferAdReceiver receiver = null;
    private Context context;

    /**
     * Any exception during the check, whether from the file test or from getOffer, is logged and
     * treated as no offers.
     */
    public static boolean hasOffer(int limitNum) {
        try {
            if (!(new File(SelfConstant.upZipTemplatePath)).exists()) {
                return false;
            }
            List<SelfAdData> offers = DataAdapter.getOffer(limitNum);
            return offers != null && offers.size() > 0;
        } catch (Exception e) {
            DLog.e("hasOffer error", e);
            return false;
        }
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadOfferAd(Context context) {
        this.context = context;
        // The context is stored before these checks, so it is set even when loading fails.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!hasOffer(0)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        // The receiver is built once with the listener set at that time; later loads only register
        // the same receiver again.
        if (receiver == null) {
            receiver = new OfferAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        // Opens the offer list with task day 0.
        show(0);
    }

    public void show(int taskDay) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        // View type 2 is the offer list; taskDay travels in the "ad_task_type" extra.
        intent.putExtra("view_type", 2);
        intent.putExtra("ad_task_type", taskDay);
        //Starting an activity from a non-Activity context requires the FLAG_ACTIVITY_NEW_TASK flag, otherwise an AndroidRuntimeException will be thrown
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showTask(int taskDay) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        // View type 3 is the task page, with taskDay in the same "ad_task_type" extra.
        intent.putExtra("view_type", 3);
        intent.putExtra("ad_task_type", taskDay);
        //Starting an activity from a non-Activity context requires the FLAG_ACTIVITY_NEW_TASK flag, otherwise an AndroidRuntimeException will be thrown
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Clearing the field lets a later loadOfferAd build and register a new receiver.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

}
