/*
 * Offer wall base class: show only records the page on the ad data.
 */
package com.belbeno.utils.nads.ad;

public abstract class OfferWallAdapter extends AdAdapter {

    /**
     * Show the offerWall
     */
    public void show(String page) {
        adData.page = page;
    }


}
