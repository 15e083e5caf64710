package com.belbeno.utils.adboost;

import android.content.Context;
import android.widget.FrameLayout;

import com.belbeno.utils.adboost.adapter.IconAdapter;

/**
 * The frame of the floating icon that IconManager puts on the activity; adClick is the click of an
 * icon that the app draws itself.
 */
public class IconAdView extends FrameLayout {

    public IconAdView(Context context) {
        super(context);
    }

    /**
     * For an icon the app draws itself: the click goes to IconAdapter, not through IconManager.
     */
    public static void adClick() {
        IconAdapter.adIconClick();
    }
}
