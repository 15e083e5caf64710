/*
 * Holds process-wide mutable flags and IDs for ad setup as public static fields. Unset fields
 * start at false, 0 or null, and three have explicit starting values.
 */
package com.belbeno.utils.ads.common;

public final class Constant {

    public static boolean adColonyInited;
    public static boolean noActivity;
    public static boolean fullscreenCtrl;
    public static boolean childDirected;
    public static String admobTestId;
    public static String fbTestId;
    public static boolean homeShowInterstitial = true;
    public static int screenDirection;
    public static boolean checkVersionEnable = true;
    public static int nativeBackgroundColor;
    public static boolean transparentNavBar;
    public static String admobMaxRating;
    public static String mobvistaRewardID = "";

}
