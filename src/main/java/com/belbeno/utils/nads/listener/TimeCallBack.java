package com.belbeno.utils.nads.listener;

/**
 * Hears the time (ms) that AdManager.getTime asks for.
 */
public interface TimeCallBack {
    /**
     * Called with the time in milliseconds that was asked for.
     */
    void onTime(long time);
}
