package com.sen.sdk.sen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sen.sdk.listener.PlayIconAdListener;
import com.sen.sdk.listener.RewardedAdListener;
import com.sen.sdk.model.SENError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the SEN SDK: the ad network is not rebuilt. Once started, preparing a placement
 * makes it available; showing a rewarded ad reports opened, started, rewarded, ended and closed;
 * the play icon is a plain labelled view put in the given frame. Callbacks run on the main looper.
 */
public class SEN {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> rewarded = new HashSet<>();
    private static final Set<String> playIcons = new HashSet<>();
    private static boolean initialized;
    private static RewardedAdListener rewardedListener;
    private static PlayIconAdListener playIconListener;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static void setRewardedAdListener(RewardedAdListener listener) {
        rewardedListener = listener;
    }

    public static void setPlayIconOfferListener(PlayIconAdListener listener) {
        playIconListener = listener;
    }

    private static SENError prepareError(String placementId) {
        if (!initialized) {
            return new SENError(508, "SEN is not initialized");
        }
        // Any non-empty placement id is filled without an ad request, so availability here never
        // depends on ad inventory as it does in the SEN SDK.
        return TextUtils.isEmpty(placementId) ? new SENError(509, "no ad for this placement") : null;
    }

    public static void prepareRewardedAd(final String placementId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SENError error = prepareError(placementId);
                if (error == null) {
                    rewarded.add(placementId);
                }
                if (rewardedListener != null) {
                    rewardedListener.onRewardedAdAvailabilityChanged(placementId, error == null, error);
                }
            }
        });
    }

    public static boolean isRewardedAdAvailable(String placementId) {
        return rewarded.contains(placementId);
    }

    public static void showRewardedAd(final String placementId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener == null) {
                    return;
                }
                if (!rewarded.remove(placementId)) {
                    rewardedListener.onRewardedAdShowFailed(placementId, new SENError(509, "no ad to show"));
                    return;
                }
                rewardedListener.onRewardedAdOpened(placementId);
                rewardedListener.onRewardedAdStarted(placementId);
                // The reward is always named "reward" with amount "1" and no extra, whatever the
                // placement, while the SEN SDK reports the reward set up for the placement.
                rewardedListener.onRewardedAdRewarded(placementId, "reward", "1", null);
                rewardedListener.onRewardedAdEnded(placementId);
                rewardedListener.onRewardedAdClosed(placementId);
            }
        });
    }

    public static void preparePlayIconAd(final String placementId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                SENError error = prepareError(placementId);
                if (error == null) {
                    playIcons.add(placementId);
                }
                if (playIconListener != null) {
                    playIconListener.onPlayIconAdAvailabilityChanged(placementId, error == null, error);
                }
            }
        });
    }

    public static boolean isPlayIconAdAvailable(String placementId) {
        return playIcons.contains(placementId);
    }

    public static void showPlayIconAd(Activity activity, final String placementId, final FrameLayout frame,
                                      int height, int width, int gravity, int marginLeft, int marginTop,
                                      int marginRight, int marginBottom) {
        if (!playIcons.remove(placementId)) {
            if (playIconListener != null) {
                playIconListener.onPlayIconAdDisplayFailed(placementId, new SENError(509, "no ad to show"));
            }
            return;
        }
        TextView icon = new TextView(activity);
        icon.setText("SEN");
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.WHITE);
        icon.setBackgroundColor(Color.rgb(200, 80, 0));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        frame.removeAllViews();
        frame.addView(icon, lp);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (playIconListener != null) {
                    playIconListener.onPlayIconAdDisplayed(placementId);
                }
            }
        });
    }

    public static void hidePlayIconAd(final String placementId, Activity activity, FrameLayout frame) {
        frame.removeAllViews();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (playIconListener != null) {
                    playIconListener.onPlayIconAdHided(placementId);
                }
            }
        });
    }
}
