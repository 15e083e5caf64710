package com.belbeno.utils.nads.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The delay rules of the before/after interstitials: the networks whose ad shows at the "before"
 * call, and the delay (ms, -1 = the caller's) of the "after" show by network name or "default".
 */
public class AdDelay {
    public List<String> before = new ArrayList<>();
    public List<Delay> after = new ArrayList<>();

    public boolean hasBefore(String name) {
        return before.contains(name);
    }

    /**
     * An exact name match wins wherever it sits; otherwise the last "default" time, else -1. A
     * null name throws.
     */
    public int getDelayTime(String name) {
        int time = -1;
        for (Delay delay : after) {
            if (name.equals(delay.name)) {
                return delay.time;
            } else if ("default".equals(delay.name)) {
                time = delay.time;
            }
        }
        return time;
    }

    public static class Delay {
        public String name;
        public int time = -1;
    }
}
