package com.inmobi.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/**
 * Stand-in for the InMobi SDK's banner: the ad network is not rebuilt, its ad is a plain labelled
 * view. A load is filled once the SDK is started, on the main looper.
 */
public class InMobiBanner extends TextView {

    public enum AnimationType {ANIMATION_OFF}

    private BannerAdEventListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        setText("InMobi banner " + placementId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 90, 160));
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; InMobi's banner turns its auto refresh on or off.
     */
    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (InMobiSdk.isSDKInitialized()) {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                } else {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("SDK not initialized"));
                }
            }
        });
    }
}
