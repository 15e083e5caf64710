/*
 * Stand-in for the Play install referrer's details (com.android.installreferrer.api). Without the
 * Play Store none is ever read; only the member SelfAgent calls.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private String installReferrer;

    public String getInstallReferrer() {
        return installReferrer;
    }
}
