/*
 * Ad adapter whose subclasses expose the loaded ad as a View.
 */
package com.belbeno.utils.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {

    public abstract View getBannerView();
}
