/*
 * Adds the kind exit and two more event words, exit and no, to the base receiver. These reach
 * onExitClicked and onNoClicked after the base class has handled the shared events.
 */
package com.belbeno.utils.adboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.ExitAdapterListener;

/**
 * Relays AdActivity's broadcasts for one exit ad to its adapter's listener, and the two answers
 * to onExitClicked / onNoClicked.
 */
public class ExitReceiver extends AdReceiver {
    /**
     * The base field is private and typed only as AdAdapterListener, so this keeps the
     * exit-specific type.
     */
    private final ExitAdapterListener listener;

    public ExitReceiver(Context context, String uniqueId, AdAdapter adapter, ExitAdapterListener listener) {
        super(context, "exit", uniqueId, adapter, listener);
        this.listener = listener;
    }

    @Override
    String[] actions() {
        return new String[]{"displayed", "dismissed", "clicked", "exit", "no"};
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The base call handles displayed, dismissed and clicked; exit and no pass through it
        // unmatched.
        super.onReceive(c, intent);
        if (listener == null) {
            return;
        }
        if (action("exit").equals(intent.getAction())) {
            listener.onExitClicked(adapter);
        } else if (action("no").equals(intent.getAction())) {
            listener.onNoClicked(adapter);
        }
    }
}
