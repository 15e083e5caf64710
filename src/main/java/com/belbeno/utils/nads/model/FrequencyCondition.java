package com.belbeno.utils.nads.model;

/**
 * A frequency rule: where its expression holds, value ("start:3,len:4") tells at which call an ad
 * first shows and then every how many calls, and ad_gap (seconds) the time after a show within
 * which those calls are held back.
 */
public class FrequencyCondition extends AdCondition {
    /**
     * Seconds; zero unless the config sets it.
     */
    public int ad_gap;
}
