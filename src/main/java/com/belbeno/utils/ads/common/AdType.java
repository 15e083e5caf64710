/*
 * Holds the string keys that name ad pages and ad types. They serve as lookup keys in
 * configuration maps such as those in AdClick.
 */
package com.belbeno.utils.ads.common;

public class AdType {

    public static final String PAGE_MAIN = "main";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_FAIL = "failed";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_APPOUT = "appout";
    public static final String PAGE_SUCCESS = "success";
    public static final String PAGE_PASS = "pass";
    public static final String PAGE_LOADING = "loading";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_OTHER = "other";

    public static final String TYPE_BANNER = "banner";
    /**
     * String.hashCode depends only on the characters, so these values are stable across runs.
     * Because they come from a method call they are not compile-time constants and cannot be
     * switch case labels.
     */
    public static final int TYPE_BANNER_HASH = TYPE_BANNER.hashCode();

    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final int TYPE_INTERSTITIAL_HASH = TYPE_INTERSTITIAL.hashCode();

    public static final String TYPE_PLAYICON = "playicon";
    public static final int TYPE_PLAYICON_HASH = TYPE_PLAYICON.hashCode();

    public static final String TYPE_OFFERWALL = "offerwall";
    public static final int TYPE_OFFERWALL_HASH = TYPE_OFFERWALL.hashCode();

    public static final String TYPE_VIDEO = "video";
    public static final int TYPE_VIDEO_HASH = TYPE_VIDEO.hashCode();

    public static final String TYPE_NATIVE = "native";
    public static final int TYPE_NATIVE_HASH = TYPE_NATIVE.hashCode();

    public static final String TYPE_PUSH = "push";
    /**
     * AdClick reads this key as the fallback when a page or placement has no entry of its own.
     */
    public static final String TYPE_DEFAULT = "default";

    /**
     * Same value as PAGE_GIFT, so a map keyed by these strings cannot tell the page from the type.
     */
    public static final String TYPE_GIFT = "gift";
    public static final int TYPE_GIFT_HASH = TYPE_GIFT.hashCode();

    public static final String TYPE_TASK = "task";

    public static final String TYPE_ICON = "icon";
    public static final String TYPE_MORE = "more";
    public static final String TYPE_SELFNATIVE = "selfnative";
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_AUTODOWN = "autodown";

}
