/*
 * Gives the game static entry points. Setup calls store listeners and settings in the agents,
 * onCreate starts initialization, the lifecycle calls go to one or both agents, and the has and
 * show pairs query and display ads by placement. The class keeps no state of its own; setAge
 * writes into AppStart.cache.
 */
package com.yifants.sdk;

import android.app.Activity;

import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.adboost.listener.ExitListener;
import com.belbeno.utils.adboost.listener.IconClickListener;
import com.belbeno.utils.ads.AdListener;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.NGAdsAgent;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.TaskActiveListener;
import com.common.utils.DLog;

/**
 * The SDK's front door: each member hands on to the mediation (NGAdsAgent) or the self ads (SelfAgent).
 */
public class SDKAgent {

    /**
     * Switches DLog.d output on or off for the whole process.
     */
    public static void setDebug(boolean debug) {
        DLog.setDebug(debug);
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        SelfAgent.setTaskActivedListener(listener);
    }

    public static void setAdListener(AdListener listener) {
        NGAdsAgent.setAdListener(listener);
    }

    public static void setGDPRListener(GDPRListener listener) {
        AdManager.getInstance().setGDPRListener(listener);
    }

    public static void setCoinUnit(String unit) {
        SelfAgent.setCoinUnit(unit);
    }

    public static void exeActiveTaskReward() {
        SelfAgent.exeActiveTaskReward();
    }

    /**
     * Starts the SDK (through the age policy when it is still to be asked); onEnd follows once the
     * ads' data is ready.
     */
    public static void onCreate(Activity activity, InitCallback callback) {
        // onStart fires synchronously, before the callback is stored and before the policy flow
        // begins; a null callback throws here.
        callback.onStart();
        // The callback is stored before showAgePolicy runs, so it is already in place for whatever
        // that call sets going.
        AdManager.getInstance().setInitCallback(callback);
        NGAdsAgent.showAgePolicy(activity);
    }

    public static void onLoadAds(Activity activity) {
        // Asks AdManager to cache each of the four mediated ad types, all with the same second
        // argument "load".
        for (String type : new String[]{AdType.TYPE_INTERSTITIAL, AdType.TYPE_BANNER, AdType.TYPE_VIDEO, AdType.TYPE_NATIVE}) {
            AdManager.getInstance().cache(type, "load");
        }
    }

    public static void onDestroy(Activity activity) {
        // Destroy and resume reach both agents, while onPause below reaches only NGAdsAgent.
        NGAdsAgent.onDestroy(activity);
        SelfAgent.onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        NGAdsAgent.onResume(activity);
        SelfAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        NGAdsAgent.onPause(activity);
    }

    public static boolean hasInterstitial(String page) {
        return NGAdsAgent.hasInterstitial(page);
    }

    public static void showInterstitial(String page) {
        NGAdsAgent.showInterstitial(page);
    }

    public static void setHomeShowInterstitial(boolean show) {
        NGAdsAgent.setHomeShowInterstitial(show);
    }

    public static void showBanner(Activity activity, int gravity) {
        NGAdsAgent.showBanner(activity, gravity);
    }

    public static void hideBanner(Activity activity) {
        NGAdsAgent.hideBanner(activity);
    }

    public static boolean hasVideo(String page) {
        return NGAdsAgent.hasVideo(page);
    }

    public static void showVideo(String page) {
        NGAdsAgent.showVideo(page);
    }

    public static boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public static void showOffer() {
        // Every offer opened from here passes the fixed argument 0 to SelfAgent.showOffer.
        SelfAgent.showOffer(0);
    }

    public static boolean hasMore() {
        return SelfAgent.hasMore();
    }

    public static void showMore() {
        SelfAgent.showMore();
    }

    public static boolean hasIcon() {
        return SelfAgent.hasIcon();
    }

    /**
     * TRPlatform.ShowIcon hands on the icon's width and height, its left edge and its bottom edge.
     */
    public static void showIcon(Activity activity, int width, int height, int left, int bottom, IconClickListener listener) {
        // Converts a size plus a bottom-left corner into four edge values: width 100, height 50,
        // left 20 and bottom 300 give 20, 250, 120, 300.
        SelfAgent.showIcon(activity, left, bottom - height, left + width, bottom, listener);
    }

    public static void hideIcon(Activity activity) {
        SelfAgent.hideIcon(activity);
    }

    public static boolean hasNative(String page) {
        return NGAdsAgent.hasNative(page);
    }

    public static void showNative(Activity activity, int nativeWidth, int nativeHeight, int translateH, int translateV, String page) {
        NGAdsAgent.showNative(activity, nativeWidth, nativeHeight, translateH, translateV, page);
    }

    public static void hideNative(Activity activity) {
        // NGAdsAgent.hideNative takes no activity, so none is passed on.
        NGAdsAgent.hideNative();
    }

    public static void showExit(Activity activity, ExitListener listener) {
        SelfAgent.showExit(activity, listener);
    }

    public static void exit(Activity activity) {
        // Hands exiting to NGAdsAgent.exitGame, whereas showExit above goes to SelfAgent with a
        // listener.
        NGAdsAgent.exitGame(activity);
    }

    /** Keeps the age (Smaato reads it) and marks the player as a child under 13. */
    public static void setAge(int age) {
        // The age is stored under the key "age" before the child flag is set. Age 12 is marked
        // child-directed and 13 is not; a negative age also counts as under 13.
        AppStart.cache.putInt("age", age);
        NGAdsAgent.setIsChildDirected(age < 13);
    }
}
