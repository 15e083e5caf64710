/*
 * Turns string-keyed configuration maps into per-placement ad behaviour: a click-control level, a
 * weighted random choice among three actions, and a random decision to hide a close button. Each
 * lookup falls back to the "default" key when the page or placement has no entry. Each method
 * returns a fixed fallback when its map is null or the entry is empty. The three maps are public
 * and never assigned in this class, so results depend on what callers put in them.
 */
package com.belbeno.utils.ads.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdClick {

    private static AdClick instance = new AdClick();

    public static AdClick getInstance() {
        return instance;
    }

    public Map<String, String> hideCloseMap;
    public Map<String, String> clickCtrlMap;
    public Map<String, String> actionMap;

    /**
     * Interstitials fall back to 4 and natives to 0 when no level from 0 to 5 is configured; any
     * other type returns 4 without reading the map.
     */
    public int clickCtrl(String page, String type) {
        if (AdType.TYPE_INTERSTITIAL.equals(type)) {
            return interstitialClickCtrl(page);
        } else if (AdType.TYPE_NATIVE.equals(type)) {
            return nativeClickCtrl(page);
        }
        return 4;
    }

    private int interstitialClickCtrl(String page) {
        if (clickCtrlMap == null) {
            return 4;
        }
        // containsKey is used instead of a null check on get, so a page mapped to null yields null
        // and the fallback, not the default entry.
        String ctrl = clickCtrlMap.containsKey(page) ? clickCtrlMap.get(page) : clickCtrlMap.get(AdType.TYPE_DEFAULT);
        if (!TextUtils.isEmpty(ctrl)) {
            // A non-numeric entry makes parseInt throw NumberFormatException, which propagates to
            // the caller.
            int intCtrl = Integer.parseInt(ctrl);
            if (intCtrl >= 0 && intCtrl <= 5) {
                return intCtrl;
            }
        }
        return 4;
    }

    private int nativeClickCtrl(String page) {
        if (clickCtrlMap == null) {
            return 0;
        }
        String ctrl = clickCtrlMap.containsKey(page) ? clickCtrlMap.get(page) : clickCtrlMap.get(AdType.TYPE_DEFAULT);
        if (!TextUtils.isEmpty(ctrl)) {
            int intCtrl = Integer.parseInt(ctrl);
            if (intCtrl >= 0 && intCtrl <= 5) {
                return intCtrl;
            }
        }
        return 0;
    }

    public int actionByName(String name) {
        if (null == actionMap) {
            return 1;
        }
        String ctrl = actionMap.containsKey(name) ? actionMap.get(name) : actionMap.get(AdType.TYPE_DEFAULT);
        if (TextUtils.isEmpty(ctrl)) {
            return 1;
        }
        // The entry holds three weights separated by '|'. With "2|0|3" the sum is 5 and r runs 0
        // to 4: r of 0 or 1 returns 1, and 2 to 4 return 3, because the zero weight is skipped.
        String[] split = ctrl.split("\\|");
        if (split.length != 3) {
            return 1;
        }
        int sum = 0;
        for (String weight : split) {
            sum += Integer.parseInt(weight);
        }
        if (sum <= 0) {
            return 1;
        }

        int r = new Random().nextInt(sum);
        int cumulative = 0;
        for (int i = 0; i < split.length; i++) {
            int weight = Integer.parseInt(split[i]);
            if (weight > 0) {
                cumulative += weight;
                if (r < cumulative) {
                    return i + 1;
                }
            }
        }
        return 1;
    }

    public boolean hasHideClose(String placement) {
        if (hideCloseMap == null) {
            return false;
        }
        String hide = hideCloseMap.containsKey(placement) ? hideCloseMap.get(placement) : hideCloseMap.get(AdType.TYPE_DEFAULT);
        if (TextUtils.isEmpty(hide)) {
            return false;
        }
        // With "1|3" the sum is 4 and random runs 0 to 3, so the method returns true only for 0, a
        // one-in-four chance. A first weight of 0 never returns true.
        String[] split = hide.split("\\|");
        if (split.length == 2) {
            int show = Integer.parseInt(split[0]);
            int hidden = Integer.parseInt(split[1]);
            int sum = show + hidden;
            if (sum <= 0) {
                return false;
            }

            int random = new Random().nextInt(sum);
            return show > random;
        }
        return false;
    }
}
