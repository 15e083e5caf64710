/*
 * Detects the Home key by listening for the system's close-system-dialogs broadcast and calling a
 * listener when its reason extra is "homekey". startWatch registers the receiver on the given
 * context, and stopWatch unregisters it. stopWatch swallows the exception thrown when the receiver
 * was never registered or was already removed. The listener can be set at any time because the
 * receiver reads it on each broadcast.
 */
package com.belbeno.utils.nads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeWatcher {

    private Context context;
    private IntentFilter intentFilter;
    private HomeRecevier homeReceiver;
    private OnHomePressedListener onHomePressedListener;

    public HomeWatcher(Context context) {
        this.context = context;
        homeReceiver = new HomeRecevier();
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void startWatch() {
        if (homeReceiver != null) {
            // Pair with stopWatch before the context goes away, since the registration holds the
            // receiver.
            context.registerReceiver(homeReceiver, intentFilter);
        }
    }

    public void stopWatch() {
        if (homeReceiver != null) {
            try {
                context.unregisterReceiver(homeReceiver);
            } catch (Exception e) {
            }
        }
    }

    class HomeRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Only the "homekey" reason triggers the callback; a missing reason, other reasons
                // and a null listener are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (onHomePressedListener != null) {
                        if (reason.equals("homekey")) {
                            onHomePressedListener.onHomePressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on the thread that delivers the broadcast, the main thread for a receiver registered
     * without a Handler.
     */
    public interface OnHomePressedListener {

        public void onHomePressed();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.onHomePressedListener = listener;
    }
}
