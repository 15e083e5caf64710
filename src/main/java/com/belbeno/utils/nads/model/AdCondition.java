package com.belbeno.utils.nads.model;

/**
 * A rule of the ads config: its value (such as a mutex pair "banner:interstitial") holds where the
 * expression passes (see ConditionUtils).
 */
public class AdCondition {
    public String value;
    /**
     * Checked by ConditionUtils against the key and ad place.
     */
    public String expression;
}
