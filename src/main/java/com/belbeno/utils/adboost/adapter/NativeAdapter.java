/*
 * Builds a native ad view from locally stored "native" ad data and reports it through
 * AdAdapterListener. loadNativeAd checks the network and the data first. renderAd then inflates
 * the layout, takes the next ad with a random large image, and fills in the title, description,
 * image and button. It posts onAdLoaded to BaseAgent.HANDLER. showAd and handleClick log show and
 * click events for the ad kept in adData and imageInfo, so they do nothing before a render has
 * succeeded.
 */
package com.belbeno.utils.adboost.adapter;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.common.utils.ImgLoader;
import com.belbeno.utils.R;
import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.AdConfig;
import com.belbeno.utils.adboost.model.ConditionStyle;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.model.SelfImageInfo;
import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.Constant;

import java.util.Random;

public class NativeAdapter implements AdAdapter {

    private AdAdapterListener listener;
    private View adView;
    private SelfAdData adData;
    private SelfImageInfo imageInfo;

    /**
     * True when DataAdapter holds ad data of type "native"; loadNativeAd uses it to report NO_FILL
     * before any inflating.
     */
    public static boolean hasNative() {
        return DataAdapter.hasAdDataByType("native");
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Errors reach the listener at once on the calling thread, while success arrives later through
     * the onAdLoaded that renderAd posts.
     */
    public void loadNativeAd() {
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!hasNative()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        renderAd();
    }

    private void renderAd() {
        // -1 means no layout was chosen, which happens when no "native" condition style exists;
        // the check below then falls back to the same default layout.
        int layoutId = -1;
        ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
        if (conditionStyle != null) {
            String templateNum = conditionStyle.getTemplateNumber();
            // Every template number currently maps to the same layout; a style without a
            // template gives "" here, which takes the default.
            switch (templateNum) {
                case "n1":
                default:
                    layoutId = R.layout.belbeno_native_1;
                    break;
            }
        }
        if (layoutId == -1) {
            layoutId = R.layout.belbeno_native_1;
        }
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp
                .getSystemService(Application.LAYOUT_INFLATER_SERVICE);
        // A null inflater ends rendering quietly, with neither onAdLoaded nor onAdError called.
        if (inflater == null) {
            return;
        }
        // The view is inflated without a parent, so its layout params are set here to fill
        // whatever container later receives it.
        adView = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(lp);
        // Only an ad that has a large ("l") image counts as rendered; a null ad or one without
        // such an image leads to NO_FILL below.
        SelfAdData data = DataAdapter.getNextSelfAdData("native");
        SelfImageInfo image = null;
        boolean isRendered = false;
        // pick a large image for the ad
        if (data != null) {
            image = data.getRandomImageByType("l");
            if (image != null) {
                isRendered = true;
            }
        }
        // no ad or no image: report no fill, and the ad already shown keeps its data
        if (!isRendered) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        // Both fields are replaced together and only here, so showAd and handleClick can read
        // imageInfo.imgurl whenever adData is set.
        adData = data;
        imageInfo = image;
        // set views
        TextView title = (TextView) adView.findViewById(R.id.belbeno_adTitle);
        TextView desc = (TextView) adView.findViewById(R.id.belbeno_adDesc);
        ImageView media = (ImageView) adView.findViewById(R.id.belbeno_adMedia);
        TextView action = (TextView) adView.findViewById(R.id.belbeno_adAction);
        if (title != null) {
            title.setText(adData.title);
        }
        if (desc != null) {
            desc.setText(adData.sdesc);
        }
        // res records the image URL being shown; the image itself is loaded from
        // Constant.currentDomain through ImgLoader.
        if (media != null && adData != null && imageInfo != null) {
            adData.res = imageInfo.imgurl;
            ImgLoader.getInstance().loadImg(
                    Constant.getUrlResource(Constant.currentDomain, imageInfo.imgurl), media);
        }
        if (action != null) {
            // The button label is picked at random on each render, with even odds between the two
            // strings.
            if (new Random().nextInt(2) == 0) {
                action.setText(R.string.belbeno_play_now);
            } else {
                action.setText(R.string.belbeno_start_now);
            }
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
            //set btn background color
            int btnColor = Color.parseColor("#4CBE99");
            // native_btn_color is a hex string without the leading "#". A malformed value makes
            // parseColor throw, which is logged and keeps the default color.
            try {
                if (!TextUtils.isEmpty(AdConfig.getInstance().native_btn_color)) {
                    btnColor = Color.parseColor("#" + AdConfig.getInstance().native_btn_color);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
            action.setBackgroundColor(btnColor);
        }
        // click
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        if (listener != null) {
            // Posted to the handler so the listener gets the view on that handler's thread. The
            // view is removed from any parent first, because adding a view that already has a
            // parent throws IllegalStateException.
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    listener.onAdLoaded(NativeAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Logs a show event for the last rendered ad. It returns at once if renderAd has never stored
     * an ad.
     */
    public void showAd() {
        if (adData == null) {
            return;
        }
        try {
            // show
            DLog.d("adboost", "native", null, "show==>" + adData.pkgname);
            // Events are sent only when SelfConstant.hasDataAgent is set; res is refreshed from
            // imageInfo first so the event carries the shown image.
            if (SelfConstant.hasDataAgent) {
                adData.res = imageInfo.imgurl;
                EventUtils.event("native", null, "show", adData);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Runs the ad's action through ActionUtils, tells the listener, then logs a click event when
     * the data agent is present. Any exception is logged and not rethrown.
     */
    private void handleClick() {
        try {
            if (adData != null) {
                // click
                DLog.d("adboost", "native", null, "click==>" + adData.pkgname);
                ActionUtils.gotoAction(AppStart.mApp, adData, "native");
                if (listener != null) {
                    listener.onAdClicked(this);
                }
                adData.res = imageInfo.imgurl;
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("native", null, "click", adData);
                }
            }
        } catch (Exception e) {
            DLog.e("adClick e", e);
        }
    }

    /**
     * No receiver or other resource is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }

}
