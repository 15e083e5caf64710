/*
 * Stand-in for the Play install referrer client's listener (com.android.installreferrer.api): hears
 * the answer to a connection, which here is always that the service is unavailable.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
