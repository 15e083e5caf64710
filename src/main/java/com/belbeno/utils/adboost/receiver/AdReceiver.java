/*
 * Registers one receiver per ad for actions built from the package name, the kind, an event word
 * and the ad's unique id. Each matching broadcast is passed to the listener together with the
 * adapter. Subclasses fix the kind, and may add event words by overriding actions() and extending
 * onReceive.
 */
package com.belbeno.utils.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;

/**
 * Turns AdActivity's broadcasts for one ad (actions "<package>.<kind>.<what>:<unique id>") into
 * calls of its adapter's listener: displayed -> onAdShow, dismissed -> onAdClose, clicked ->
 * onAdClicked.
 */
abstract class AdReceiver extends BroadcastReceiver {
    private final Context context;
    private final String kind;
    private final String uniqueId;
    final AdAdapter adapter;
    private final AdAdapterListener listener;

    AdReceiver(Context context, String kind, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        this.context = context;
        this.kind = kind;
        this.uniqueId = uniqueId;
        this.adapter = adapter;
        this.listener = listener;
    }

    String[] actions() {
        return new String[]{"displayed", "dismissed", "clicked"};
    }

    /** Registering again replaces the earlier registration. */
    public void register() {
        // Unregistering first keeps a second register() from adding a duplicate registration.
        unregister();
        IntentFilter filter = new IntentFilter();
        for (String what : actions()) {
            filter.addAction(action(what));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, a receiver registered at run time must declare whether it is exported;
            // NOT_EXPORTED keeps out broadcasts from other apps.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so calling this twice does no harm.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    String action(String what) {
        // For package com.app, kind offer, what clicked and id 7, the action is
        // com.app.offer.clicked:7.
        return context.getPackageName() + "." + kind + "." + what + ":" + uniqueId;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // With a null listener, every broadcast is ignored.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (action("displayed").equals(action)) {
            listener.onAdShow(adapter);
        } else if (action("dismissed").equals(action)) {
            listener.onAdClose(adapter);
        } else if (action("clicked").equals(action)) {
            listener.onAdClicked(adapter);
        }
    }
}
