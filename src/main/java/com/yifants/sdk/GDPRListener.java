package com.yifants.sdk;

/**
 * Hears the player's answer to the policy that the SDK shows.
 */
public interface GDPRListener {
    /**
     * Set through SDKAgent.setGDPRListener, which hands it to AdManager.
     */
    void agree();

    void disagree();
}
