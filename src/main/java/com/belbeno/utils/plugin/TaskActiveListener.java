package com.belbeno.utils.plugin;

import android.content.Context;

/**
 * Hears the coins that completed offer tasks earn.
 */
public interface TaskActiveListener {
    /**
     * Called with the amount earned. Nothing here bounds its range.
     */
    void onReward(Context context, int coins);
}
