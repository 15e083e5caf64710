/*
 * Answers whether any banner is ready by asking AdManager for a ready banner adapter, through a
 * lazily built singleton.
 */
package com.belbeno.utils.nads.manager;

import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.nads.AdManager;

/**
 * Banner availability, the same for every page.
 */
public class BannerManager {

    private BannerManager() {}

    private static class SingletonHolder {
        private static final BannerManager instance = new BannerManager();
    }

    public static BannerManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasBanner() {
        // The empty page is passed, so the answer never depends on the caller's page, and any
        // non-null adapter counts as a banner.
        return AdManager.getInstance().getReadyAdAdapter(AdType.TYPE_BANNER, "") != null;
    }
}
