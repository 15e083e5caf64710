package com.fineboost.ads;

/**
 * Stand-in for the FineBoost ads SDK's error: a code and a message.
 */
public class AdError {
    public final int errCode;
    public final String errMsg;

    public AdError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
