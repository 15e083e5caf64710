package com.belbeno.utils.adboost;

/**
 * Why a self ad could not be had; its message goes to AdListener.onAdError.
 */
public class AdError {
    /**
     * The constructor is private, so these two are the only instances.
     */
    public static final AdError NO_FILL = new AdError("No fill");
    public static final AdError NETWORK_ERROR = new AdError("Network error");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
