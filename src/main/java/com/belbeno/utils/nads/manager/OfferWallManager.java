/*
 * Passes offer video checks and shows for a page straight to AdManager, and keeps an in-memory
 * currency balance that each reward report overwrites.
 */
package com.belbeno.utils.nads.manager;

import com.belbeno.utils.nads.AdManager;

/**
 * The offer wall's videos and its currency: the balance is what the last offer video rewarded.
 */
public class OfferWallManager {

    /**
     * Held only in this object, so it starts at 0 in each process.
     */
    private int currencyBalance;

    private OfferWallManager() {}

    private static class SingletonHolder {
        private static final OfferWallManager instance = new OfferWallManager();
    }

    public static OfferWallManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasOfferVideo(String page) {
        return AdManager.getInstance().hasOfferVideo(page);
    }

    public void showOfferVideo(String page) {
        AdManager.getInstance().showOfferVideo(page);
    }

    public int getCurrencyBalance() {
        return currencyBalance;
    }

    /**
     * Replaces the balance rather than adding to it: rewards of 5 then 3 leave 3.
     */
    public void setTJOfferVideoReward(int reward) {
        currencyBalance = reward;
    }
}
