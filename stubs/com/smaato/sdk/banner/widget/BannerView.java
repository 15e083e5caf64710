package com.smaato.sdk.banner.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

/**
 * Stand-in for the Smaato SDK's banner view: the ad network is not rebuilt, its ad is a plain
 * labelled view. A load for an ad unit is filled, on the main looper, to the listener set by then.
 */
public class BannerView extends TextView {
    private EventListener eventListener;

    public BannerView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 130, 60));
    }

    public void loadAd(final String adUnitId, BannerAdSize size) {
        setText("Smaato banner " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    eventListener.onAdFailedToLoad(BannerView.this, BannerError.INVALID_REQUEST);
                } else {
                    eventListener.onAdLoaded(BannerView.this);
                }
            }
        });
    }

    /**
     * Ignored here; Smaato's banner reloads at the given interval.
     */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void destroy() {
        eventListener = null;
    }

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }
}
