package com.belbeno.utils.nads.ad;

import android.text.TextUtils;

import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdPlatform;
import com.belbeno.utils.nads.ad.fineboost.FineBoostInterstital;
import com.belbeno.utils.nads.ad.fineboost.FineBoostVideo;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdBanner;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdInterstitial;
import com.belbeno.utils.nads.ad.ironsource.IronSourceInterstitial;
import com.belbeno.utils.nads.ad.ironsource.IronSourceVideo;
import com.belbeno.utils.nads.ad.sen.SenPlayIcon;
import com.belbeno.utils.nads.ad.sen.SenVideo;
import com.belbeno.utils.nads.ad.smaato.SmaatoBiddingBanner;
import com.belbeno.utils.nads.ad.smaato.SmaatoBiddingInterstital;

public class AdAdapterFactory {

    /**
     * Create ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static AdAdapter createAdAdapter(AdBase adBase) {
        // Returns null for a null bean, an empty name or type, or a platform whose SDK check
        // fails.
        if (!hasThisPlatform(adBase)) return null;
        // Type and name matching is exact and case-sensitive; an unknown type or name yields null,
        // so callers must handle null.
        if ("banner".equals(adBase.type)) {
            return createBannerAdAdapter(adBase);
        } else if ("interstitial".equals(adBase.type)) {
            return createInterstitialAdAdapter(adBase);
        } else if ("native".equals(adBase.type)) {
            return createNativeAdAdapter(adBase);
        } else if ("video".equals(adBase.type)) {
            return createVideoAdAdapter(adBase);
        } else if ("offerwall".equals(adBase.type)) {
            return createOfferWallAdapterr(adBase);
        } else if ("playicon".equals(adBase.type)) {
            return createPlayIconAdapter(adBase);
        }
        return null;
    }

    /**
     * Create banner ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static BannerAdAdapter createBannerAdAdapter(AdBase adBase) {
        // Each create method dereferences adBase.name without a null check; call it directly only
        // with a non-null bean.
        if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdBanner();
        } else if ("smaato".equals(adBase.name)) {
            return new SmaatoBiddingBanner();
        }
        return null;
    }

    /**
     * Create interstitial ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static InterstitialAdAdapter createInterstitialAdAdapter(AdBase adBase) {
        if ("ironsrc".equals(adBase.name)) {
            return new IronSourceInterstitial();
        } else if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdInterstitial();
        } else if ("smaato".equals(adBase.name)) {
            return new SmaatoBiddingInterstital();
        } else if ("fineboost".equals(adBase.name)) {
            return new FineBoostInterstital();
        }
        return null;
    }

    /**
     * Create native ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static NativeAdAdapter createNativeAdAdapter(AdBase adBase) {
        return null;
    }

    /**
     * Create video ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase adBase) {
        if ("ironsrc".equals(adBase.name)) {
            return new IronSourceVideo();
        } else if ("sen".equals(adBase.name)) {
            return new SenVideo();
        } else if ("fineboost".equals(adBase.name)) {
            return new FineBoostVideo();
        }
        return null;
    }

    /**
     * Create offerWall ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static OfferWallAdapter createOfferWallAdapterr(AdBase adBase) {
        return null;
    }

    /**
     * Create playIcon ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static PlayIconAdapter createPlayIconAdapter(AdBase adBase) {
        // Only "sen" supports play icons; any other name returns null.
        if ("sen".equals(adBase.name)) {
            return new SenPlayIcon();
        }
        return null;
    }


    /**
     * 判断是否有该广告平台
     */
    public static boolean hasThisPlatform(AdBase adBase) {
        if (adBase == null) return false;
        if (TextUtils.isEmpty(adBase.name)) return false;
        if (TextUtils.isEmpty(adBase.type)) return false;
        return AdPlatform.isPlatformSdkIn(adBase.name);
    }
}
