/*
 * Builds a self-served ad view in one of two forms. A medium rectangle is filled from the "native"
 * pool and needs an image of type "l"; any other size is a banner filled from the "banner" pool
 * using the ad's icon. Callers set the size and listener, then call loadBannerAd. That call
 * inflates a layout, binds the title, description, image and an action button with a random label,
 * and posts onAdLoaded with the view through BaseAgent.HANDLER. showAd and handleClick record show
 * and click events, and they act only after a load has stored adData.
 */
package com.belbeno.utils.adboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DLog;
import com.common.utils.ImgLoader;
import com.belbeno.utils.R;
import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.AdSize;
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

public class BannerAdapter implements AdAdapter {
    private AdSize adSize;
    private AdAdapterListener adListener;
    private View adView;
    private SelfAdData adData;
    private Context context;

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setAdAdapterListener(AdAdapterListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Stores the context, which banner inflation and click actions use later, then builds the ad
     * synchronously. Failures are reported only through onAdError, so with no listener set a
     * failed load is silent.
     */
    public void loadBannerAd(Context context) {
        this.context = context;
        populateAd();
    }

    private void populateAd() {
        // Every other size, including a null adSize, takes the banner branch.
        if (adSize == AdSize.MEDIUM_RECTANGLE) {
            int layoutId = -1;
            // Only template "n1" is mapped, and an unknown or missing style falls back to the same
            // layout, so layoutId always ends up as belbeno_native_1.
            ConditionStyle style = AdConfig.getInstance().getConditionStyleByName("native");
            if (style != null) {
                switch (style.getTemplateNumber()) {
                    case "n1":
                        layoutId = R.layout.belbeno_native_1;
                        break;
                }
            }
            if (layoutId == -1)
                layoutId = R.layout.belbeno_native_1;

            // This branch inflates with the application object from AppStart.mApp, not the passed
            // context. A null inflater returns without any listener callback.
            LayoutInflater inflater = (LayoutInflater) AppStart.mApp
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null == inflater) {
                return;
            }
            // Inflating with a null root drops the layout params of the XML root, so MATCH_PARENT
            // params are set explicitly below.
            adView = inflater.inflate(layoutId, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(layoutParams);

            boolean success = false;
            SelfImageInfo info = null;
            // Success requires both an ad and an image of type "l"; otherwise the listener
            // receives NO_FILL, and the ad already shown keeps its data.
            SelfAdData data = DataAdapter.getNextSelfAdData("native");
            if (null != data) {
                info = data.getRandomImageByType("l");
                if (info != null)
                    success = true;
            }
            if (!success) {
                if (null != adListener) {
                    adListener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }
            adData = data;
            TextView titleText = (TextView) adView.findViewById(R.id.belbeno_adTitle);
            TextView descText = (TextView) adView.findViewById(R.id.belbeno_adDesc);
            ImageView mediaView = (ImageView) adView.findViewById(R.id.belbeno_adMedia);
            TextView callAction = (TextView) adView.findViewById(R.id.belbeno_adAction);
            if (null != titleText) {
                titleText.setText(adData.title);
            }
            if (null != descText) {
                descText.setText(adData.sdesc);
            }
            if (null != mediaView && null != adData) {
                // res takes the path of the chosen large image, which showAd leaves in place for
                // this size. The download URL is built from Constant.currentDomain plus that path.
                adData.res = info.imgurl;
                ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, info.imgurl), mediaView);
            }
            if (null != callAction) {
                // Each load picks one of the two action labels with even odds.
                if ((new Random()).nextInt(2) == 0)
                    callAction.setText(R.string.belbeno_play_now);
                else
                    callAction.setText(R.string.belbeno_start_now);
                callAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }
            // The whole view and the action button both route to handleClick, so a tap anywhere on
            // the ad opens it.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
        } else {
            // Unlike the native branch, any banner ad counts as a fill; no image type is required,
            // and adData is stored before inflation.
            SelfAdData data = DataAdapter.getNextSelfAdData("banner");
            if (data == null) {
                if (adListener != null) {
                    adListener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }
            adData = data;
            int layoutId = -1;
            ConditionStyle style = AdConfig.getInstance().getConditionStyleByName("banner");
            if (style != null) {
                switch (style.getTemplateNumber()) {
                    case "b1":
                        layoutId = R.layout.belbeno_banner_1;
                        break;
                }
            }
            if (layoutId == -1)
                layoutId = R.layout.belbeno_banner_1;
            // This branch inflates with the caller's context, so loadBannerAd must receive a
            // non-null one.
            adView = View.inflate(context, layoutId, null);
            ImageView imageView = (ImageView) adView.findViewById(R.id.belbeno_adIcon);
            TextView titleText = (TextView) adView.findViewById(R.id.belbeno_adTitle);
            TextView descText = (TextView) adView.findViewById(R.id.belbeno_adDesc);
            TextView callAction = (TextView) adView.findViewById(R.id.belbeno_adAction);
            try {
                if (null != imageView) {
                    adData.res = adData.icon;
                    ImgLoader.getInstance().loadImg(adData.iconurl, imageView);
                    // The cast requires the icon's parent in the layout to be a LinearLayout.
                    // Otherwise the exception goes to the catch below, and the later fields stay
                    // unbound.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    if (null != lp) {
                        // The icon takes 80% of the banner height, and the rest is split as equal
                        // margins. For a height of 50 px, padding is 10, the icon is 40 by 40 and
                        // each margin is 5; for 63 px, padding is (int)12.6 = 12, the icon is 51
                        // and each margin is 6.
                        int size = adSize.getHeightInPixels(context);
                        int padding = (int) (size * 0.2);
                        lp.width = lp.height = size - padding;
                        lp.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
                    }
                }
                if (null != titleText) {
                    titleText.setText(adData.title);
                }
                if (null != descText) {
                    descText.setText(adData.sdesc);
                }
                if (null != callAction) {
                    if ((new Random()).nextInt(2) == 0)
                        callAction.setText(R.string.belbeno_play_now);
                    else
                        callAction.setText(R.string.belbeno_start_now);
                    callAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });
                }
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            } catch (Exception e) {
                // Binding errors are only logged. The listener still receives onAdLoaded with the
                // partly bound view.
                DLog.e("loadad e ", e);
            }
        }
        // The view is detached from any previous parent before delivery, so the listener can add
        // it to a new container without addView throwing IllegalStateException.
        if (null != adListener) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = ((ViewGroup) adView.getParent());
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    adListener.onAdLoaded(BannerAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Does nothing until a load has succeeded. Any exception from logging or event reporting is
     * caught and logged.
     */
    public void showAd() {
        if (null == adData) {
            return;
        }
        try {
            DLog.d("adboost", "banner", null, "show==>" + adData.pkgname);
            // A MEDIUM_RECTANGLE ad keeps the large image that populateAd recorded.
            if (adSize != AdSize.MEDIUM_RECTANGLE)
                adData.res = adData.icon;
            if (SelfConstant.hasDataAgent)
                EventUtils.event("banner", null, "show", adData);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Opens the ad through ActionUtils with the context stored at load time, then notifies the
     * listener, then reports the click if hasDataAgent is set.
     */
    private void handleClick() {
        if (adData == null) {
            return;
        }
        DLog.d("adboost", "banner", null, "click==>" + adData.pkgname);
        ActionUtils.gotoAction(context, adData, "banner");
        if (null != adListener) {
            adListener.onAdClicked(BannerAdapter.this);
        }
        if (SelfConstant.hasDataAgent)
            EventUtils.event("banner", null, "click", adData);
    }

    /**
     * Holds no registrations or receivers, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
