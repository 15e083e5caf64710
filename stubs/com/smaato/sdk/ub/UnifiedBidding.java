package com.smaato.sdk.ub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Smaato SDK's unified bidding: the ad network is not rebuilt. A prebid for an ad
 * unit answers a bid of a fixed price; one with no ad unit answers an error; on the main looper.
 */
public class UnifiedBidding {
    private static final float BID_PRICE = 0.5f;

    /**
     * Size is ignored here; every bid carries BID_PRICE.
     */
    public static void prebidBanner(String adUnitId, UBBannerSize size, PrebidListener listener) {
        prebid(adUnitId, listener);
    }

    public static void prebidInterstitial(String adUnitId, PrebidListener listener) {
        prebid(adUnitId, listener);
    }

    private static void prebid(final String adUnitId, final PrebidListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onPrebidResult(null, new UBBidRequestError("no ad unit"));
                } else {
                    listener.onPrebidResult(new UBBid(BID_PRICE), null);
                }
            }
        });
    }

    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }
}
