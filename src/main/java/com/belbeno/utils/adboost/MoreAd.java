/*
 * Keeps one shared MoreAdapter-backed ad that begins loading when the instance is first built. Its
 * click, load, error and close events go to an AdListener whenever one is held. Callers check
 * availability with hasMore before calling show. Closing the ad destroys the adapter and then
 * notifies the listener.
 */
package com.belbeno.utils.adboost;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.MoreAdapter;
import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.plugin.AppStart;

public class MoreAd implements Ad {

    private final MoreAdapter moreAdapter = new MoreAdapter();
    private AdListener adListener;

    private MoreAd() {
        loadAd();
    }

    public static MoreAd getInstance() {
        return SingletonHolder.moreInstance;
    }

    @Override
    public void loadAd() {
        moreAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (MoreAd.this.adListener != null) {
                    MoreAd.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if (MoreAd.this.adListener != null) {
                    MoreAd.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (MoreAd.this.adListener != null && error != null) {
                    // Unlike the other ad wrappers, this passes error.toString() rather than
                    // getErrorMessage(), so the reported text depends on AdError's toString.
                    MoreAd.this.adListener.onAdError(error.toString());
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                // Destroy runs before onAdClosed, so the listener is told only after the adapter's
                // onDestroy has been called.
                MoreAd.this.destroy();
                if (MoreAd.this.adListener != null) {
                    MoreAd.this.adListener.onAdClosed();
                }
            }
        });
        moreAdapter.loadMoreAd(AppStart.mApp);
    }

    public boolean hasMore() {
        // Both checks must pass: DataAdapter must report a "more" self ad for a null page, and the
        // adapter must report content. The second check is not evaluated when the first is false.
        return DataAdapter.hasSelfAd("more", null) && MoreAdapter.hasMore();
    }

    public void show() {
        try {
            if (moreAdapter != null) {
                moreAdapter.show();
            }
        } catch (Exception e) {
            DLog.e("more show e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (moreAdapter != null) {
                moreAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("more destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    /**
     * The instance, and with it the first load, is created only when getInstance first touches
     * this holder.
     */
    private static class SingletonHolder {
        private static final MoreAd moreInstance = new MoreAd();
    }
}
