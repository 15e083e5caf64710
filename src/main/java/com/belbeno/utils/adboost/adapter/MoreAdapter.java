/*
 * Prepares and opens the "more" ad page. hasMore checks that the unzipped template directory
 * exists and that DataAdapter holds at least one "more" ad. loadMoreAd stores the context,
 * registers a receiver built with this adapter's random id and reports onAdLoaded. show then
 * starts AdActivity with that id and view type 4, and onDestroy unregisters the receiver.
 * loadMoreAd must run before show, since show uses the context it stores.
 */
package com.belbeno.utils.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdapter implements AdAdapter {

    private AdAdapterListener listener;
    /**
     * Random id for this adapter, given to the receiver and sent to AdActivity in the "unique_id"
     * extra, so both refer to the same adapter.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private MoreAdReceiver receiver = null;
    private Context context;

    public static boolean hasMore() {
        try {
            if (!(new File(SelfConstant.upZipTemplatePath)).exists()) {
                return false;
            }
            List<?> adList = DataAdapter.getSelfAdData("more");
            return adList != null && adList.size() > 0;
        } catch (Exception e) {
            DLog.e("hasMore error", e);
            return false;
        }
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadMoreAd(Context context) {
        this.context = context;
        // The receiver is built once with the listener set at that moment; a listener set later is
        // not passed to it, and repeat loads register the same receiver again.
        if (receiver == null) {
            receiver = new MoreAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 4);
        //Starting an activity from a non-Activity context requires the FLAG_ACTIVITY_NEW_TASK flag, otherwise an AndroidRuntimeException will be thrown
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Clearing the field lets a later loadMoreAd build and register a new receiver.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

}
