/*
 * Play icon base class: show and hidePlayIconAd take an Activity and do nothing unless a subclass
 * overrides them.
 */
package com.belbeno.utils.nads.ad;

import android.app.Activity;

public abstract class PlayIconAdapter extends AdAdapter {

    /**
     * Show the play icon ad
     */
    public void show(Activity activity, int height, int width, int gravity, int
            marginLeft, int marginTop, int marginRight, int marginBottom, String page) {
    }

    public void hidePlayIconAd(Activity activity) {
    }
}
