package com.belbeno.utils.data.utils;

/**
 * Error of the SDK's data module, thrown by DataAgent.trackEvent.
 */
public class YiException extends Exception {
    /**
     * A checked exception, so callers of trackEvent must catch or declare it.
     */
    public YiException(String message) {
        super(message);
    }
}
