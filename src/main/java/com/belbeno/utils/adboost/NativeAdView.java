/*
 * A fixed-size RelativeLayout that hosts a native ad. loadAd wires a NativeAdapter to this view
 * and starts loading, and each loaded ad view replaces the current children. Unlike the singleton
 * wrappers, it is built per use and does not load on construction, so callers call loadAd and then
 * showAd. Show events come from window visibility, not from the adapter.
 */
package com.belbeno.utils.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.NativeAdapter;
import com.belbeno.utils.adboost.listener.AdListener;

public class NativeAdView extends RelativeLayout implements Ad {

    private final NativeAdapter nativeAdapter = new NativeAdapter();
    /**
     * Callbacks read this field directly, so a listener set after loading starts still receives
     * later events.
     */
    private AdListener adListener;

    public NativeAdView(Context context) {
        super(context);
        // Fixed 320x250 dp size, turned into pixels for this screen's density.
        int width = DeviceUtils.dip2px(context, 320);
        int height = DeviceUtils.dip2px(context, 250);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter, View view) {
                // The loaded ad view takes the place of the one shown before.
                removeAllViews();
                addView(view);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (adListener != null) {
                    adListener.onAdError(error.getErrorMessage());
                }
            }
        });
        nativeAdapter.loadNativeAd();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires onAdShow each time the window turns visible, so one ad can report several shows
        // over its life. Listener exceptions are logged and swallowed so they do not break the
        // view's visibility handling.
        if (visibility == View.VISIBLE) {
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlacementId() {
        return "native";
    }

    /**
     * Delegates straight to the adapter, without checking here whether a load has completed.
     */
    public void showAd() {
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }
}
