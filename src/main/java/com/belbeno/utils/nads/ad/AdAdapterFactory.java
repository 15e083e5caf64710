package com.belbeno.utils.nads.ad;

import android.text.TextUtils;

import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdPlatform;
import com.belbeno.utils.nads.ad.adcolony.AdColonyInterstitial;
import com.belbeno.utils.nads.ad.adcolony.AdColonyVideo;
import com.belbeno.utils.nads.ad.admob.AdMobBanner;
import com.belbeno.utils.nads.ad.admob.AdMobInterstitial;
import com.belbeno.utils.nads.ad.admob.AdMobNative;
import com.belbeno.utils.nads.ad.admob.AdMobVideo;
import com.belbeno.utils.nads.ad.admob.AdNative;
import com.belbeno.utils.nads.ad.admob.AdNativeBanner;
import com.belbeno.utils.nads.ad.admob.AdNativeInterstitial;
import com.belbeno.utils.nads.ad.applovin.AppLovinInterstitial;
import com.belbeno.utils.nads.ad.applovin.AppLovinVideo;
import com.belbeno.utils.nads.ad.chartboost.ChartBoostInterstitial;
import com.belbeno.utils.nads.ad.chartboost.ChartBoostVideo;
import com.belbeno.utils.nads.ad.facebook.FacebookBanner;
import com.belbeno.utils.nads.ad.facebook.FacebookInterstitial;
import com.belbeno.utils.nads.ad.facebook.FacebookVideo;
import com.belbeno.utils.nads.ad.fbidding.FbiddingBanner;
import com.belbeno.utils.nads.ad.fbidding.FbiddingInterstitial;
import com.belbeno.utils.nads.ad.fbidding.FbiddingNative;
import com.belbeno.utils.nads.ad.fbidding.FbiddingVideo;
import com.belbeno.utils.nads.ad.fineboost.FineBoostInterstital;
import com.belbeno.utils.nads.ad.fineboost.FineBoostVideo;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdBanner;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdInterstitial;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdNative;
import com.belbeno.utils.nads.ad.inmobi.InMoBiAdVideo;
import com.belbeno.utils.nads.ad.ironsource.IronSourceInterstitial;
import com.belbeno.utils.nads.ad.ironsource.IronSourceVideo;
import com.belbeno.utils.nads.ad.mobvista.MobvistaBanner;
import com.belbeno.utils.nads.ad.mobvista.MobvistaInterstitial;
import com.belbeno.utils.nads.ad.mobvista.MobvistaVideo;
import com.belbeno.utils.nads.ad.sen.SenPlayIcon;
import com.belbeno.utils.nads.ad.sen.SenVideo;
import com.belbeno.utils.nads.ad.smaato.SmaatoBiddingBanner;
import com.belbeno.utils.nads.ad.smaato.SmaatoBiddingInterstital;
import com.belbeno.utils.nads.ad.tapjoy.TapjoyInterstitial;
import com.belbeno.utils.nads.ad.tapjoy.TapjoyOfferWall;
import com.belbeno.utils.nads.ad.tapjoy.TapjoyVideo;
import com.belbeno.utils.nads.ad.unity.UnityInterstitial;
import com.belbeno.utils.nads.ad.unity.UnityVideo;
import com.belbeno.utils.nads.ad.vungle.VungleInterstitial;
import com.belbeno.utils.nads.ad.vungle.VungleNative;
import com.belbeno.utils.nads.ad.vungle.VungleVideo;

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
        if ("admob".equals(adBase.name)) {
            return new AdMobBanner();
        } else if ("adnative".equals(adBase.name)) {
            return new AdNativeBanner();
        } else if ("facebook".equals(adBase.name)) {
            return new FacebookBanner();
        } else if ("fbidding".equals(adBase.name)) {
            return new FbiddingBanner();
        } else if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdBanner();
        } else if ("smaato".equals(adBase.name)) {
            return new SmaatoBiddingBanner();
        } else if ("mobvista".equals(adBase.name)) {
            return new MobvistaBanner();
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
        if ("adcolony".equals(adBase.name)) {
            return new AdColonyInterstitial();
        } else if ("admob".equals(adBase.name)) {
            return new AdMobInterstitial();
        } else if ("adnative".equals(adBase.name)) {
            return new AdNativeInterstitial();
        } else if ("facebook".equals(adBase.name)) {
            return new FacebookInterstitial();
        } else if ("ironsrc".equals(adBase.name)) {
            return new IronSourceInterstitial();
        } else if ("mobvista".equals(adBase.name)) {
            return new MobvistaInterstitial();
        } else if ("unityads".equals(adBase.name)) {
            return new UnityInterstitial();
        } else if ("vungle".equals(adBase.name)) {
            return new VungleInterstitial();
        } else if ("fbidding".equals(adBase.name)) {
            return new FbiddingInterstitial();
        } else if ("tapjoy".equals(adBase.name)) {
            return new TapjoyInterstitial();
        } else if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdInterstitial();
        } else if ("chartboost".equals(adBase.name)) {
            return new ChartBoostInterstitial();
        } else if ("applovin".equals(adBase.name)) {
            return new AppLovinInterstitial();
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
        if ("admob".equals(adBase.name)) {
            return new AdMobNative();
        } else if ("adnative".equals(adBase.name)) {
            return new AdNative();
        } else if ("vungle".equals(adBase.name)) {
            return new VungleNative();
        } else if ("fbidding".equals(adBase.name)) {
            return new FbiddingNative();
        } else if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdNative();
        }
        return null;
    }

    /**
     * Create video ad adapter
     *
     * @param adBase ad bean
     * @return ad adapter
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase adBase) {
        if ("adcolony".equals(adBase.name)) {
            return new AdColonyVideo();
        } else if ("admob".equals(adBase.name)) {
            return new AdMobVideo();
        } else if ("facebook".equals(adBase.name)) {
            return new FacebookVideo();
        } else if ("ironsrc".equals(adBase.name)) {
            return new IronSourceVideo();
        } else if ("mobvista".equals(adBase.name)) {
            return new MobvistaVideo();
        } else if ("tapjoy".equals(adBase.name)) {
            return new TapjoyVideo();
        } else if ("unityads".equals(adBase.name)) {
            return new UnityVideo();
        } else if ("vungle".equals(adBase.name)) {
            return new VungleVideo();
        } else if ("fbidding".equals(adBase.name)) {
            return new FbiddingVideo();
        } else if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdVideo();
        } else if ("chartboost".equals(adBase.name)) {
            return new ChartBoostVideo();
        } else if ("applovin".equals(adBase.name)) {
            return new AppLovinVideo();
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
        // Only "tapjoy" supports offer walls; any other name returns null.
        if ("tapjoy".equals(adBase.name)) {
            return new TapjoyOfferWall();
        }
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
