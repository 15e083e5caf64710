package com.sen.sdk.model;

/**
 * Stand-in for the SEN SDK's error: a code (509 = no ad) and a message.
 */
public class SENError {
    private final int errorCode;
    private final String message;

    public SENError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + message;
    }
}
