package com.belbeno.utils.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;

/**
 * Turns AdActivity's broadcasts for one more ad (actions "<package>.more.<what>:<unique id>") into
 * calls of its adapter's listener.
 */
public class MoreAdReceiver extends BroadcastReceiver {
    private final Context context;
    private final String uniqueId;
    private final AdAdapter adapter;
    private final AdAdapterListener listener;

    public MoreAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        this.context = context;
        this.uniqueId = uniqueId;
        this.adapter = adapter;
        this.listener = listener;
    }

    /** Registering again replaces the earlier registration. */
    public void register() {
        unregister();
        IntentFilter filter = new IntentFilter();
        for (String what : new String[]{"displayed", "dismissed"}) {
            filter.addAction(action(what));
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    private String action(String what) {
        return context.getPackageName() + ".more." + what + ":" + uniqueId;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (action("displayed").equals(action)) {
            listener.onAdShow(adapter);
        } else if (action("dismissed").equals(action)) {
            listener.onAdClose(adapter);
        }
    }
}
