/*
 * Supplies one clickable icon image from the "icon" ad pool. loadIconAd checks network and
 * availability, then populateAd builds an ImageView, starts the icon download and posts onAdLoaded
 * plus a show event through BaseAgent.HANDLER. On a click, the adapter either opens AdActivity
 * with the ad as an extra, when ConditionUtils.iconTemplate() is true, or goes straight to
 * ActionUtils. The static adIconClick does the same for a newly fetched ad and needs no adapter
 * instance.
 */
package com.belbeno.utils.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.common.utils.ImgLoader;
import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.utils.ConditionUtils;

public class IconAdapter implements AdAdapter {
    private ImageView imageView;
    private AdAdapterListener adListener;
    private SelfAdData adData;
    private Context context;

    public void setAdAdapterListener(AdAdapterListener adListener) {
        this.adListener = adListener;
    }

    public void loadIconAd(Context context) {
        this.context = context;
        // The checks run in order, so a device without network gets NETWORK_ERROR before ad
        // availability is checked.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (adListener != null)
                adListener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }
        // Passing hasIcon does not guarantee that populateAd gets an ad, which is why the fetch
        // there is checked again.
        if (!hasIcon()) {
            if (adListener != null)
                adListener.onAdError(this, AdError.NO_FILL);
            return;
        }
        populateAd();
    }

    private void populateAd() {
        try {
            // A new ImageView is created on each load with the stored context.
            imageView = new ImageView(context);
            adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                if (adListener != null)
                    adListener.onAdError(this, AdError.NO_FILL);
                return;
            }
            if (imageView != null) {
                adData.res = adData.icon;
                if (DLog.isDebug()) {
                    DLog.d("adboost", "icon", null, "show " + adData.pkgname);
                }
                ImgLoader.getInstance().loadImg(adData.iconurl, imageView);
            }
            // MATCH_PARENT params let the icon fill whatever container the listener adds it to.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });

            // Unlike BannerAdapter, the show event is reported here on delivery. With no listener
            // set, nothing is delivered or reported.
            if (null != adListener) {
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = ((ViewGroup) imageView.getParent());
                        if (parent != null) {
                            parent.removeView(imageView);
                        }
                        // adData is read again when the runnable runs. A later load whose fetch
                        // failed sets it to null, and delivery is then skipped.
                        if (adData == null) {
                            return;
                        }
                        try {
                            DLog.d("adboost", "icon", null, "show==>" + adData.pkgname);
                            adListener.onAdLoaded(IconAdapter.this, imageView);
                            if (SelfConstant.hasDataAgent)
                                EventUtils.event("icon", null, "show", adData);
                        } catch (Exception e) {
                            DLog.e(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building the view is logged, and no callback is sent.
            DLog.e("cache Icon error", e);
        }
    }

    /**
     * Needs no adapter instance: it takes the next ad from the pool, which need not be the one an
     * IconAdapter is displaying.
     */
    public static void adIconClick() {
        try {
            SelfAdData adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                return;
            }
            if (DLog.isDebug()) {
                DLog.d("adboost", "icon", null, "clicked");
            }
            // The ad travels to AdActivity as an intent extra, so SelfAdData must be Serializable
            // or Parcelable. NEW_TASK is required because the activity is started from the
            // application context.
            if (ConditionUtils.iconTemplate()) {
                Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                intent.putExtra("view_type", 1);
                intent.putExtra("icon_show", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("icon_data", adData);
                AppStart.mApp.startActivity(intent);
            } else {
                // Only this branch sets res to the icon; the AdActivity branch passes the ad on
                // unchanged.
                adData.res = adData.icon;
                ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    /**
     * Unlike the static path, this sets res before either branch. It notifies the listener and
     * reports the click after navigation, and any exception is logged.
     */
    private void handleClick() {
        try {
            if (adData != null) {
                adData.res = adData.icon;
                if (ConditionUtils.iconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                        intent.putExtra("view_type", 1);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppStart.mApp.startActivity(intent);
                    }
                } else {
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }

                if (adListener != null)
                    adListener.onAdClicked(this);
                if (SelfConstant.hasDataAgent)
                    EventUtils.event("icon", null, "click", adData);
                DLog.d("adboost", "icon", null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    /**
     * Static, so callers can check for an icon ad before creating an adapter.
     */
    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon", null);
    }

    @Override
    public void onDestroy() {

    }
}
