/*
 * Keeps at most one floating icon frame. onCreate and onDestroy track one activity so that its
 * destruction takes the icon off. showIcon first removes the previous frame, attaches a new one at
 * the given pixel rectangle and loads the icon through a new IconAdapter. On a load error the icon
 * is logged and hidden; on a click the app's listener hears of it.
 */
package com.belbeno.utils.adboost;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.AdAdapterListener;
import com.belbeno.utils.adboost.adapter.IconAdapter;
import com.belbeno.utils.adboost.listener.IconClickListener;
import com.common.utils.DLog;

/**
 * The floating icon ad: showIcon puts it on the activity in the rectangle (left, top, right,
 * bottom) in pixels, a click runs the icon's ad and tells the IconClickListener, hideIcon takes
 * it off. The icon goes when the activity that SelfAgent tracks is destroyed.
 */
public class IconManager {
    /**
     * Used only to match in onDestroy; showIcon adds to the activity it is given.
     */
    private Activity activity;
    private IconAdView iconView;

    public static IconManager getInstance() {
        return SingletonHolder.instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy(Activity activity) {
        // Destroying any other activity leaves the icon in place.
        if (this.activity == activity) {
            hideIcon();
            this.activity = null;
        }
    }

    public boolean hasIcon() {
        return IconAdapter.hasIcon();
    }

    public void showIcon(Activity activity, int left, int top, int right, int bottom, final IconClickListener listener) {
        // Removing the old frame first keeps at most one icon on screen.
        hideIcon();
        final IconAdView view = new IconAdView(activity);
        // Width is right minus left and height is bottom minus top. For example, (20, 100, 120,
        // 200) gives a 100 by 100 icon at margins 20 and 100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        activity.addContentView(view, params);
        // Stored before the load so that hideIcon on a load error can find the frame.
        iconView = view;
        IconAdapter adapter = new IconAdapter();
        adapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdLoaded(AdAdapter adapter, View icon) {
                // The loaded icon goes into the frame made by this call, which is captured in the
                // closure, not into whatever iconView holds later.
                view.addView(icon);
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onIconClick();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                DLog.d("adboost", "icon", null, error.getErrorMessage());
                hideIcon();
            }
        });
        adapter.loadIconAd(activity);
    }

    public void hideIcon() {
        // The parent check covers a frame that is already off screen. iconView is cleared anyway,
        // so repeat calls do nothing.
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }

    private static class SingletonHolder {
        private static final IconManager instance = new IconManager();
    }
}
