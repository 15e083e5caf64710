/*
 * Sets up an exit-page ad. loadExitAd registers an ExitReceiver linked to this adapter's random id
 * and reports onAdLoaded at once. show opens AdActivity for the "exit" page with the same id and a
 * flag saying whether an exit interstitial exists. onDestroy unregisters the receiver.
 */
package com.belbeno.utils.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAdapter implements AdAdapter {
    private final String uniqueId = UUID.randomUUID().toString();
    private ExitAdapterListener listener;
    private Context context;
    private ExitReceiver receiver;

    public void setExitAdapterListener(ExitAdapterListener listener) {
        this.listener = listener;
    }

    public void loadExitAd(Context context) {
        this.context = context;
        // The receiver is created once and keeps the listener set at that moment, so set the
        // listener before the first load.
        if (null == this.receiver) {
            this.receiver = new ExitReceiver(context, uniqueId, this, this.listener);
        }
        this.receiver.register();
        if (null != listener) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        boolean showAd = DataAdapter.hasSelfAd("interstitial", "exit");
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 1);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", showAd);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (null != this.receiver) {
            this.receiver.unregister();
            this.receiver = null;
        }
    }
}
