/*
 * Chooses the full-screen ad for a page's gift by asking AdManager which adapter is ready,
 * checking interstitials before videos. The show then goes to the matching AdManager call, so the
 * check and the show follow the same order.
 */
package com.belbeno.utils.nads.manager;

import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.nads.AdManager;

/**
 * The gift: whichever full-screen ad is ready at the page, an interstitial first, else a video.
 */
public class GiftManager {

    private GiftManager() {}

    /**
     * The holder class defers building the single instance until getInstance first touches it, and
     * class initialisation makes that build happen once.
     */
    private static class SingletonHolder {
        private static final GiftManager instance = new GiftManager();
    }

    public static GiftManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasInterstitialGift(String page) {
        return AdManager.getInstance().getReadyAdAdapter(AdType.TYPE_INTERSTITIAL, page) != null
                || AdManager.getInstance().getReadyAdAdapter(AdType.TYPE_VIDEO, page) != null;
    }

    /**
     * Calls showVideo whenever no interstitial is ready, without checking for a video, so callers
     * should check hasInterstitialGift first.
     */
    public void showInterstitialGift(String page) {
        if (AdManager.getInstance().getReadyAdAdapter(AdType.TYPE_INTERSTITIAL, page) != null) {
            AdManager.getInstance().showInterstitial(page);
        } else {
            AdManager.getInstance().showVideo(page, false);
        }
    }
}
