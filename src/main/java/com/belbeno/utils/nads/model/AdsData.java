package com.belbeno.utils.nads.model;

import android.text.TextUtils;

import com.belbeno.utils.ads.model.AdBase;

/**
 * One entry of the ads config: a network's ad of a type, ranked by score (then priority, higher
 * first), with its daily cap of impressions.
 */
public class AdsData extends AdBase {
    public float score;
    public int current_priority;
    public Impressions current_impressions = new Impressions();

    public AdsData() {
    }

    public AdsData(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /** Whether the other ad is this entry: the same network, type and id. */
    public boolean isSameOne(AdBase other) {
        // Comparing the ad id too keeps apart two entries of one network and type with different
        // ids.
        return other != null && TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type)
                && TextUtils.equals(adId, other.adId);
    }

    /** Today's cap (no cap unless configured) and count of impressions. */
    public static class Impressions {
        /**
         * MAX_VALUE stands for no cap when the config gives none.
         */
        public int max_impressions = Integer.MAX_VALUE;
        public int had_impressions;
    }
}
