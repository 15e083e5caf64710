package com.yifants.sdk;

/**
 * Hears the SDK's start-up: onStart when SDKAgent.onCreate begins, onEnd once its data is ready.
 */
public interface InitCallback {
    /**
     * Called on the caller's thread before the callback is handed to AdManager.
     */
    void onStart();

    void onEnd();
}
