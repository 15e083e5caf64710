package com.belbeno.utils.plugin;

/**
 * Called on the main thread once an update of the SDK's config is done.
 */
public interface InfoUpdateCallback {
    /**
     * Called whether or not the config could be loaded.
     */
    void onCall();
}
