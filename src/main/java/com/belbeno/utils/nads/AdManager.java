package com.belbeno.utils.nads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.utils.DLog;
import com.belbeno.utils.R;
import com.belbeno.utils.ads.AdBoostModule;
import com.belbeno.utils.ads.AdListener;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.ad.AdAdapterFactory;
import com.belbeno.utils.nads.ad.BannerAdAdapter;
import com.belbeno.utils.nads.ad.BiddingAdapter;
import com.belbeno.utils.nads.ad.InterstitialAdAdapter;
import com.belbeno.utils.nads.ad.NativeAdAdapter;
import com.belbeno.utils.nads.ad.OfferWallAdapter;
import com.belbeno.utils.nads.ad.PlayIconAdapter;
import com.belbeno.utils.nads.ad.VideoAdAdapter;
import com.belbeno.utils.nads.ad.ironsource.IronSourceSDK;
import com.belbeno.utils.nads.ad.self.SelfBanner;
import com.belbeno.utils.nads.ad.self.SelfInterstitial;
import com.belbeno.utils.nads.ad.self.SelfNative;
import com.belbeno.utils.nads.ad.sen.SenSDK;
import com.belbeno.utils.nads.ad.smaato.SmaatoSDK;
import com.belbeno.utils.nads.listener.AdsListener;
import com.belbeno.utils.nads.listener.TimeCallBack;
import com.belbeno.utils.nads.manager.PlayIconManager;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdCacheManager;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.service.AdCtrlManager;
import com.belbeno.utils.nads.service.AdMutexHelper;
import com.belbeno.utils.nads.util.AdImpressionsUtil;
import com.belbeno.utils.nads.view.AdView;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.smaato.sdk.core.SmaatoSdk;
import com.yifants.sdk.GDPRListener;
import com.yifants.sdk.InitCallback;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**************************************************************
* 广告中心: creates the adapters of the configured ads, caches ads, shows the ones that
* AdCtrlManager chooses, and keeps what is loading, failed and on screen.
**************************************************************/
public class AdManager {

    private AdManager() {}

    /**
     * Created on the first getInstance(). Class initialisation makes this thread-safe without
     * locks.
     */
    private static class SingletonHolder {
        private static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /** The self ads module (exit ad, offers). */
    public static AdBoostModule sAdBoostModule = AdBoostModule.getInstance();

    /** The ads on screen now, by type hash. */
    public SparseArray<AdBase> onShowMap = new SparseArray<>();
    /** The entries whose last load failed, by type hash; they are not loaded again meanwhile. */
    public SparseArray<CopyOnWriteArrayList<AdBase>> failMap = new SparseArray<>();
    /** The created adapters by type hash, then by getAdapterSparseArrayKey. */
    public SparseArray<SparseArray<AdAdapter>> allAdApters = new SparseArray<>();

    /**
     * Never null: setDevAdListener swaps null for an empty AdListener, so the callbacks below call
     * it without a check.
     */
    private AdListener devAdListener = new AdListener();
    private GDPRListener gdprListener;
    private InitCallback initCallback;
    /** The game's activity, which the SDK was started with; exitGame ends it. */
    private Activity hostActivity;
    /**
     * The single banner view. It is tied to the activity it was made with.
     */
    private AdView adView;
    /**
     * The view last placed by either showNative. At most one is kept.
     */
    private View nativeView;

    /** Installed on every adapter: keeps the mediation's state, then tells the developer. */
    private final AdsListener adsListener = new AdsListener() {
        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            super.onAdLoadSucceeded(ad);
            // Leaving the fail list lets cache() load this entry again after it is used.
            ad.adLoadedTime = System.currentTimeMillis();
            // Keys are type.hashCode(), as in every callback below, so a null type throws
            // NullPointerException.
            CopyOnWriteArrayList<AdBase> fails = failMap.get(ad.type.hashCode());
            if (fails != null) {
                fails.remove(ad);
            }
            devAdListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            super.onAdNoFound(ad);
            // Marked as failed, cache() skips this entry while another entry of its type is loaded
            // or loading.
            addFail(ad);
            devAdListener.onAdNoFound(ad);
        }

        @Override
        public void onAdError(AdBase ad, String msg, Exception e) {
            super.onAdError(ad, msg, e);
            addFail(ad);
            devAdListener.onAdError(ad, msg, e);
        }

        @Override
        public void onAdShow(AdBase ad) {
            super.onAdShow(ad);
            // One ad per type is tracked, so a second show of the same type replaces the first.
            onShowMap.put(ad.type.hashCode(), ad);
            AdConfigService.getInstance().adLastShowTimeMap.put(ad.type, System.currentTimeMillis());
            // Only AdsData entries carry an impression count. Other AdBase ads skip it.
            if (ad instanceof AdsData) {
                AdsData adsData = (AdsData) ad;
                AdImpressionsUtil.setHadImpressions(adsData);
                adsData.current_impressions.had_impressions++;
                AdImpressionsUtil.save(adsData);
            }
            devAdListener.onAdShow(ad);
        }

        @Override
        public void onAdClicked(AdBase ad) {
            super.onAdClicked(ad);
            devAdListener.onAdClicked(ad);
        }

        @Override
        public void onAdClosed(AdBase ad) {
            super.onAdClosed(ad);
            onShowMap.remove(ad.type.hashCode());
            devAdListener.onAdClosed(ad);
            // A new load of the type starts only after the developer has heard the close, with
            // from set to "closed".
            cache(ad.type, "closed");
        }

        @Override
        public void onRewarded(AdBase ad) {
            super.onRewarded(ad);
            devAdListener.onRewarded(ad);
        }
    };

    private void addFail(AdBase ad) {
        ad.lastLoadFailedTime = System.currentTimeMillis();
        CopyOnWriteArrayList<AdBase> fails = failMap.get(ad.type.hashCode());
        if (fails == null) {
            fails = new CopyOnWriteArrayList<>();
            failMap.put(ad.type.hashCode(), fails);
        }
        // addIfAbsent keeps each entry once, however often it fails.
        fails.addIfAbsent(ad);
    }

    public void resetFail(String type) {
        // Clears every failure of the type, so cache() may retry all of its entries.
        failMap.remove(type.hashCode());
    }

    /**
     * Runs once the config is loaded: reads the ads config and creates the adapter of each entry
     * whose network takes part in init, then tells the init callback, once.
     */
    public void initData() {
        // The config is read before the maps are cleared, so the loops below see the new entries.
        AdConfigService.getInstance().initData();
        // An ad still on screen is no longer tracked after this.
        allAdApters.clear();
        failMap.clear();
        onShowMap.clear();
        SparseArray<ArrayList<AdsData>> allAdDatas = AdConfigService.getInstance().allAdDatas;
        for (int i = 0; i < allAdDatas.size(); i++) {
            SparseArray<AdAdapter> adapters = new SparseArray<>();
            for (AdsData adsData : allAdDatas.valueAt(i)) {
                AdImpressionsUtil.setHadImpressions(adsData);
                // Entries whose network is not part of init get no adapter, so cache() never loads
                // them and they are never shown.
                AdAdapter adAdapter = AdCtrlManager.getInstance().checkInit(adsData.type, adsData.name) ? createAdapter(adsData) : null;
                if (adAdapter != null) {
                    adAdapter.setAdsListener(adsListener);
                    // Self entries of one type share one key and one singleton, so a later self
                    // entry overwrites the earlier one.
                    adapters.put(getAdapterSparseArrayKey(adsData), adAdapter);
                }
            }
            allAdApters.put(allAdDatas.keyAt(i), adapters);
        }
        if (initCallback != null) {
            // The field is cleared before onEnd runs, so a second initData, even one started from
            // onEnd, does not call it again.
            InitCallback callback = initCallback;
            initCallback = null;
            callback.onEnd();
        }
    }

    private AdAdapter createAdapter(AdsData adsData) {
        // Only banner, interstitial and native self ads exist. Any other self type gets no
        // adapter.
        if (AdPlatform.NAME_ADBOOST.equals(adsData.name)) {
            if (AdType.TYPE_BANNER.equals(adsData.type)) {
                return SelfBanner.getInstance();
            } else if (AdType.TYPE_INTERSTITIAL.equals(adsData.type)) {
                return SelfInterstitial.getInstance();
            }
            return AdType.TYPE_NATIVE.equals(adsData.type) ? SelfNative.getInstance() : null;
        }
        if ("sen".equals(adsData.name)) {
            // Runs for each sen entry, before its adapter is created.
            SenSDK.initAd();
        }
        return AdAdapterFactory.createAdAdapter(adsData);
    }

    /** The key of an entry's adapter within its type: the self ads share NAME_ADBOOST_HASH. */
    public int getAdapterSparseArrayKey(AdBase adData) {
        // For example, name "x" and adId "7" hash "x7". Two entries whose name and id join into
        // the same string share a key, and the later adapter replaces the earlier one.
        return AdPlatform.NAME_ADBOOST.equals(adData.name) ? AdPlatform.NAME_ADBOOST_HASH : (adData.name + adData.adId).hashCode();
    }

    /** The adapter created for that entry, or null. */
    public AdAdapter getCreatedAdAdapter(AdBase adData) {
        // A null entry or null type returns null instead of throwing.
        SparseArray<AdAdapter> adapters = adData == null || adData.type == null ? null : allAdApters.get(adData.type.hashCode());
        return adapters == null ? null : adapters.get(getAdapterSparseArrayKey(adData));
    }

    /**
     * Starts loading every entry of the type that is neither loaded nor loading, unless its last
     * load failed while another entry is still loaded or loading, or the load rules exclude it here;
     * a load older than load_timeout counts as failed first.
     */
    public void cache(String type, String from) {
        ArrayList<AdsData> allAds = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (allAds == null) {
            return;
        }
        for (AdsData adsData : allAds) {
            AdAdapter adAdapter = getCreatedAdAdapter(adsData);
            // Only while the adapter still holds this entry. load_timeout is in seconds, so 30
            // gives 30000 ms. A timeout becomes an ordinary error, which puts the entry in
            // failMap.
            if (adAdapter != null && adsData.isSameOne(adAdapter.getAdData())
                    && adAdapter.isLoadingTimeOut(from, AdConfigService.load_timeout * 1000)) {
                adAdapter.adsListener.onAdError(adsData, "load timeout", null);
            }
        }
        ArrayList<AdBase> loading = new ArrayList<>();
        ArrayList<AdBase> cached = new ArrayList<>();
        ArrayList<AdBase> others = new ArrayList<>();
        AdCacheManager.getInstance().chooseAds(type, allAds, loading, cached, others);
        // With nothing loaded or loading, failed entries get another try. Otherwise they wait
        // until something of the type succeeds.
        if (loading.isEmpty() && cached.isEmpty()) {
            resetFail(type);
        }
        // Read after resetFail, so after a reset this is null and every entry may load.
        CopyOnWriteArrayList<AdBase> fails = failMap.get(type.hashCode());
        // Only the entries put in others are considered. Loading and cached ones are left alone.
        for (AdBase adData : others) {
            AdAdapter adAdapter = getCreatedAdAdapter(adData);
            if (adAdapter != null && (fails == null || !fails.contains(adData))
                    && AdCtrlManager.getInstance().checkLoad(type, adData.name, from)) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_AdManager", "cache", adData.name, type, from, "load");
                }
                adAdapter.loadAd(adData);
            }
        }
    }

    /** The ad that AdCtrlManager chooses for the type and page, or null. */
    public AdAdapter getReadyAdAdapter(String type, String page) {
        return AdCtrlManager.getInstance().getAdAdapter(type, page);
    }

    /** The chosen ad of the type, or null after starting a cache of that type. */
    private AdAdapter readyOrCache(String type, String page) {
        AdAdapter adAdapter = getReadyAdAdapter(type, page);
        if (adAdapter == null) {
            // The load is started, but this call still returns null, so the caller must ask again
            // later.
            cache(type, page);
        }
        return adAdapter;
    }

    public void onCreate(Activity activity) {
        // Kept for exitGame. The last activity handed in wins.
        hostActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
        IronSourceSDK.onResume(activity);
        // adapters() returns a fresh list, so changes to allAdApters during these calls do not
        // disturb the loop.
        for (AdAdapter adAdapter : adapters()) {
            adAdapter.onResume();
        }
    }

    public void onPause(Activity activity) {
        IronSourceSDK.onPause(activity);
        for (AdAdapter adAdapter : adapters()) {
            adAdapter.onPause();
        }
    }

    /** The banner and native ad of a closing activity go with it. */
    public void onDestroy(Activity activity) {
        // Only a banner made for this activity is dropped. A banner of another activity stays.
        if (adView != null && adView.getContext() == activity) {
            hideBanner();
            adView = null;
        }
        // A view in this window has the decor view as its root. A detached view's root is not, so
        // it is left alone.
        if (nativeView != null && nativeView.getRootView() == activity.getWindow().getDecorView()) {
            hideNative();
        }
    }

    private ArrayList<AdAdapter> adapters() {
        ArrayList<AdAdapter> list = new ArrayList<>();
        for (int i = 0; i < allAdApters.size(); i++) {
            for (int j = 0; j < allAdApters.valueAt(i).size(); j++) {
                list.add(allAdApters.valueAt(i).valueAt(j));
            }
        }
        return list;
    }

    /** Back may leave the game unless a full-screen ad is on screen. */
    public boolean canBackPressed() {
        // indexOfKey is negative when absent. A banner or native on screen does not block back.
        return onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0 && onShowMap.indexOfKey(AdType.TYPE_VIDEO_HASH) < 0;
    }

    public void exitGame() {
        // Views come off the screen before the adapters are destroyed.
        hideBanner();
        hideNative();
        for (AdAdapter adAdapter : adapters()) {
            adAdapter.onDestroy();
        }
        // Falls back to the current activity when onCreate was never called.
        Activity activity = hostActivity != null ? hostActivity : BaseAgent.currentActivity;
        if (activity != null) {
            activity.finish();
        }
    }

    public void showBanner(Activity activity) {
        showBanner(activity, Gravity.BOTTOM);
    }

    /** Puts the banner view on the activity at the top or bottom edge (gravity); it refreshes itself. */
    public void showBanner(Activity activity, int gravity) {
        // Another activity gets a new view, since the old one belongs to its own activity.
        if (adView == null || adView.getContext() != activity) {
            hideBanner();
            adView = new AdView(activity);
        }
        adView.setBannerGravity(gravity);
        // Removing first lets a repeat call move the banner. addView throws for a view that still
        // has a parent.
        removeFromParent(adView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // For example, Gravity.TOP places the banner at top centre.
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
    }

    public void hideBanner() {
        removeFromParent(adView);
        // The view is kept, so the next showBanner on the same activity reuses it.
        onShowMap.remove(AdType.TYPE_BANNER_HASH);
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean hasInterstitial(String page) {
        return readyOrCache(AdType.TYPE_INTERSTITIAL, page) != null;
    }

    /** Shows the chosen interstitial unless the frequency and gap rules hold it back. */
    public void showInterstitial(String page) {
        AdAdapter adAdapter = readyOrCache(AdType.TYPE_INTERSTITIAL, page);
        // The frequency and gap rules are checked only here. hasInterstitial does not check them.
        if (adAdapter != null && !interstitialHasCtl(page, true)) {
            showBefAftInterstitial(adAdapter, page);
        }
    }

    /** Full-screen network ads close themselves. */
    public void hideInterstitial() {
    }

    /** Whether the frequency rules (and the gap, if isGap) hold back an interstitial here. */
    public boolean interstitialHasCtl(String page, boolean isGap) {
        return AdCtrlManager.getInstance().check(AdType.TYPE_INTERSTITIAL, page, true, isGap);
    }

    public void showBefAftInterstitial(AdAdapter adAdapter, String page) {
        ((InterstitialAdAdapter) adAdapter).show(page);
        // Called after every show request, whether or not the network then shows the ad.
        AdCtrlManager.getInstance().resetShowFrequency(AdType.TYPE_INTERSTITIAL, page);
    }

    public boolean hasOfferVideo(String page) {
        return readyOrCache(AdType.TYPE_OFFERWALL, page) != null;
    }

    public void showOfferVideo(String page) {
        AdAdapter adAdapter = readyOrCache(AdType.TYPE_OFFERWALL, page);
        if (adAdapter != null) {
            ((OfferWallAdapter) adAdapter).show(page);
        }
    }

    public boolean hasPlayIcon(String page) {
        return readyOrCache(AdType.TYPE_PLAYICON, page) != null;
    }

    /** Puts a frame of width x height at (x, y) on the activity and the play icon in it. */
    public void showPlayIcon(Activity activity, int x, int y, int width, int height, int adWidth, int adHeight, int margin, String showType) {
        AdAdapter adAdapter = readyOrCache(AdType.TYPE_PLAYICON, showType);
        if (adAdapter == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(activity);
        // The old frame is removed before the manager holds the new one, so at most one frame
        // stays on screen.
        removeFromParent(PlayIconManager.getInstance().mFrameLayout);
        PlayIconManager.getInstance().mFrameLayout = frame;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        // x and y are pixels from the top-left of the content view.
        lp.setMargins(x, y, 0, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame, lp);
        ((PlayIconAdapter) adAdapter).show(activity, adHeight, adWidth, Gravity.CENTER, margin, margin, margin, margin, showType);
    }

    public void hidePlayIconAd(Activity activity, String page) {
        SparseArray<AdAdapter> adapters = allAdApters.get(AdType.TYPE_PLAYICON_HASH);
        // Every play-icon adapter is told to hide, not only the one shown.
        for (int i = 0; adapters != null && i < adapters.size(); i++) {
            ((PlayIconAdapter) adapters.valueAt(i)).hidePlayIconAd(activity);
        }
        removeFromParent(PlayIconManager.getInstance().mFrameLayout);
    }

    public boolean hasVideo(String page) {
        return readyOrCache(AdType.TYPE_VIDEO, page) != null;
    }

    /** Shows the chosen rewarded video; needRewarded tells whether its reward is handed on. */
    public void showVideo(String page, boolean needRewarded) {
        AdAdapter adAdapter = readyOrCache(AdType.TYPE_VIDEO, page);
        if (adAdapter == null) {
            return;
        }
        ((VideoAdAdapter) adAdapter).needRewarded = needRewarded;
        ((VideoAdAdapter) adAdapter).show(page);
    }

    public boolean hasNative(String page) {
        return readyOrCache(AdType.TYPE_NATIVE, page) != null;
    }

    /**
     * Places the native ad scaled into the nativeWidth x nativeHeight box whose bottom-left corner
     * is (translateH, translateV) from the activity's bottom-left; -1 centres it or takes the
     * screen's side. The app hands the numbers on in NativeAdAdapter.show's order, size first.
     */
    public void showNative(Activity activity, int nativeWidth, int nativeHeight, int translateH, int translateV, String page) {
        NativeAdAdapter adAdapter = (NativeAdAdapter) readyOrCache(AdType.TYPE_NATIVE, page);
        // Also returns when AdMutexHelper refuses a native for this page.
        if (adAdapter == null || !AdMutexHelper.getInstance().checkAdMutex(AdType.TYPE_NATIVE, page)) {
            return;
        }
        // The old native goes first, so nativeView tracks only the new one.
        hideNative();
        adAdapter.show(nativeWidth, nativeHeight, translateH, translateV, page);
        View view = adAdapter.getNativeView();
        // show() must leave layout params on the view, or this line throws NullPointerException.
        ViewGroup.LayoutParams size = view.getLayoutParams();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(size.width, size.height, Gravity.BOTTOM | Gravity.LEFT));
        nativeView = view;
    }

    /** Places the native ad (nativeType 1) or a banner (2) into the view group. */
    public void showNative(ViewGroup viewGroup, int nativeType, String page) {
        // Any nativeType other than 2 means native.
        String type = nativeType == 2 ? AdType.TYPE_BANNER : AdType.TYPE_NATIVE;
        AdAdapter adAdapter = readyOrCache(type, page);
        if (adAdapter == null) {
            return;
        }
        View view;
        if (adAdapter instanceof BannerAdAdapter) {
            view = ((BannerAdAdapter) adAdapter).getBannerView();
            // For a banner, placing its view is the show, so the show is reported here. That marks
            // the banner's type in onShowMap.
            adAdapter.adsListener.onAdShow(adAdapter.getAdData());
        } else {
            ((NativeAdAdapter) adAdapter).bindView(page);
            view = ((NativeAdAdapter) adAdapter).getNativeView();
        }
        // A null view leaves the earlier native in place.
        if (view != null) {
            hideNative();
            removeFromParent(view);
            viewGroup.addView(view);
            nativeView = view;
        }
    }

    public void hideNative() {
        removeFromParent(nativeView);
        nativeView = null;
        onShowMap.remove(AdType.TYPE_NATIVE_HASH);
    }

    public void setDevAdListener(AdListener listener) {
        // Null restores the empty listener, so the callbacks never need a null check.
        devAdListener = listener != null ? listener : new AdListener();
    }

    public void setGDPRListener(GDPRListener listener) {
        gdprListener = listener;
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    /** Forgets the failed loads and the ads on screen. */
    public void resetAd() {
        // Adapters and loaded ads stay. Only the bookkeeping is cleared.
        failMap.clear();
        onShowMap.clear();
    }

    /** Before a banner is chosen again, the bidding banners drop the bid they hold. */
    public void resetBidding(String type) {
        SparseArray<AdAdapter> adapters = allAdApters.get(type.hashCode());
        for (int i = 0; adapters != null && i < adapters.size(); i++) {
            if (adapters.valueAt(i) instanceof BiddingAdapter) {
                adapters.valueAt(i).reset();
            }
        }
    }

    /** Checks the version named by the static field of an SDK class. */
    public static void checkVersion(String className, String fieldName, String expected, String platform) {
        try {
            // getField finds public fields only. A missing class or field, or an instance field
            // read with null, ends in the catch.
            checkVersion(String.valueOf(Class.forName(className).getField(fieldName).get(null)), expected, platform);
        } catch (Exception e) {
            DLog.e("平台：" + platform + " 版本检测失败: " + className + "." + fieldName);
        }
    }

    public static void checkVersion(String version, String expected, String platform) {
        // expected must not be null. A null version arrives as "null" from String.valueOf and
        // counts as a mismatch.
        if (!expected.equals(version)) {
            DLog.e("平台：" + platform + " 版本不一致: " + version + ", expected " + expected);
        }
    }

    /**
     * The age-policy dialog: either answer is kept (age_policy false), told to the GDPR listener,
     * and the SDK's start goes on.
     */
    public void showAgePolicy(final Activity activity) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either answer stores false, so isNewUserHowPolicy returns false from then on.
                AppStart.cache.putBoolean("age_policy", false);
                if (gdprListener != null) {
                    // Any button other than the positive one counts as disagree.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        gdprListener.agree();
                    } else {
                        gdprListener.disagree();
                    }
                }
                // The start continues only after an answer, since the dialog cannot be cancelled.
                NGAdsAgent.showAgePolicy(activity);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nads_age_policy_title)
                .setMessage(R.string.nads_age_policy_message)
                .setPositiveButton(R.string.nads_agree, answer)
                .setNegativeButton(R.string.nads_disagree, answer)
                .setCancelable(false)
                .show();
    }

    /** A string (or number) meta-data of the app's manifest, or null. */
    public String getAppMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Number or boolean meta-data comes back through String.valueOf, for example 123 as
            // "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the age policy is still to be asked. */
    public boolean isNewUserHowPolicy() {
        // Returns true until showAgePolicy stores false.
        return AppStart.cache.getBoolean("age_policy", true);
    }

    public void smaatoInit() {
        SmaatoSDK.init();
    }

    /** Passes the age the app stored (cache "age") to Smaato. */
    public void smaatoSetAge() {
        int age = AppStart.cache.getInt("age", 0);
        // 0 means no age was stored. Negative values are not passed either.
        if (age > 0) {
            SmaatoSdk.setAge(age);
        }
    }

    public void getTime(final TimeCallBack timeCallBack) {
        // Posted to HANDLER, so onTime runs later on that handler's thread, never inside this
        // call. The time is the device clock.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                timeCallBack.onTime(System.currentTimeMillis());
            }
        });
    }
}
