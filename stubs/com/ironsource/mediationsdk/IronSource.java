package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ironSource SDK (demand-only mode): the ad network is not rebuilt. After
 * initISDemandOnly for a unit, a load is filled; a show reports opened and closed (a rewarded
 * video also rewards), through the listeners, on the main looper. An instance shows once per load.
 */
public class IronSource {

    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL}

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<AD_UNIT> initUnits = new HashSet<>();
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> videos = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;

    /**
     * The activity and app key are ignored, and only the units are recorded for later loads to
     * check; the ironSource SDK uses the app key to start up against its servers.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... units) {
        for (AD_UNIT unit : units) {
            initUnits.add(unit);
        }
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (initUnits.contains(AD_UNIT.INTERSTITIAL)) {
                    interstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(508, "init required"));
                }
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (interstitials.remove(instanceId)) {
                    interstitialListener.onInterstitialAdOpened(instanceId);
                    interstitialListener.onInterstitialAdClosed(instanceId);
                } else {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "no ads to show"));
                }
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener == null) {
                    return;
                }
                if (initUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
                    videos.add(instanceId);
                    videoListener.onRewardedVideoAdLoadSuccess(instanceId);
                } else {
                    videoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(508, "init required"));
                }
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener == null) {
                    return;
                }
                if (videos.remove(instanceId)) {
                    videoListener.onRewardedVideoAdOpened(instanceId);
                    videoListener.onRewardedVideoAdRewarded(instanceId);
                    videoListener.onRewardedVideoAdClosed(instanceId);
                } else {
                    videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "no ads to show"));
                }
            }
        });
    }

    /**
     * Both lifecycle hooks do nothing here, whereas the ironSource SDK uses them to follow the
     * activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
