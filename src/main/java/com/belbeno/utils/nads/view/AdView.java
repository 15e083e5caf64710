/*
 * A bottom-centered banner container that refreshes itself. While attached and visible, it runs
 * checkBanner1 on a Handler. When a banner is ready, checkBanner1 shows the ready adapter's view
 * from AdCtrlManager and schedules the next check after refreshInterval. When none is ready, it
 * clears the view, requests a load and retries in five seconds. Layout size follows banner_style:
 * 320x50 dp when it is 0, otherwise the full screen width and the banner's measured height. The
 * handler field doubles as the running flag, created in startRefresh and nulled in stopRefresh.
 */
package com.belbeno.utils.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.utils.DLog;
import com.common.utils.ViewUtils;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.BannerAdAdapter;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdCacheManager;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.service.AdCtrlManager;
import com.belbeno.utils.plugin.BaseAgent;

import java.util.ArrayList;

public class AdView extends RelativeLayout {

    /**
     * Height in pixels, first estimated in the constructor and then overwritten each time a banner
     * is laid out.
     */
    private int bannerHeight;
    private int bannerGravity;
    /**
     * The posted Runnable reads this field when it runs, so it adds the most recently chosen view.
     */
    private View pendingBannerView;

    //banner
    private BannerAdAdapter bannerAdapter;
    private Handler handler;
    /**
     * In milliseconds, used only after a check that had a ready banner.
     */
    private int refreshInterval = 60000;//banner refresh interval

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
        // With a nonzero style the empty layout is measured; if that gives 0 or less, or style is
        // 0, 50 dp is used instead, e.g. 100 pixels at density 2.0.
        if(AdConfigService.banner_style != 0) {
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(measureSpec, measureSpec);
            bannerHeight = getMeasuredHeight();
        }
        if (bannerHeight <= 0) {
            bannerHeight = (int)(AdSize.density * 50);
        }
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBannerGravity(int gravity){
        this.bannerGravity= gravity;
    }

    public int getBannerHeight(){
    	return bannerHeight;
    }

    /**
     * Scales and shifts this view so its layout size fits a bannerWidth by bannerHeight box;
     * layout params must already hold positive pixel sizes, since MATCH_PARENT or WRAP_CONTENT
     * values give meaningless scales.
     */
    public void reSize(int bannerWidth, int bannerHeight){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int adHeight = layoutParams.height;
        int adWidth = layoutParams.width;
        float xScale;
        float yScale;

        // A layout whose aspect ratio is narrower than the box is fitted to its height, otherwise
        // to its width; e.g. 320x100 into 160x50 has equal ratios, so the width branch gives scale
        // 0.5.
        if ((adWidth*1.0f /adHeight*1.0f) < (bannerWidth* 1.0f /bannerHeight*1.0f)){
            xScale = ((float)bannerHeight) / adHeight;
            yScale = ((float)bannerHeight) /adHeight;
        }else {
            xScale = ((float)bannerWidth) / adWidth;
            yScale = ((float)bannerWidth) / adWidth;
        }

        // Offsets are half the unscaled size difference; for the 320x100 into 160x50 case that is
        // -80 and -25.
        float translationX = -((adWidth - bannerWidth)/2.0f);
        float translationY = -((adHeight - bannerHeight)/2.0f);
        ViewUtils.setTranslationX(this, translationX);
        ViewUtils.setTranslationY(this, translationY);
        ViewUtils.setScaleX(this, xScale);
        ViewUtils.setScaleY(this, yScale);
        ViewUtils.setRotation(this, 0);
    }

    //-----------------------Banner-------------------------
    public void checkBanner1(){
        // hasBanner1 also overwrites bannerAdapter as a side effect.
        boolean inBanner = hasBanner1();
        if ( !inBanner) {
            //remove all views
            removeAllViews();
            //cache next banner
            chooseBannerAds();
            //check again in 5 seconds
            handler.postDelayed(refreshRunnable, 5000);
            return;
        } else { //if banner is cached, remove all view and add cached banner.
            if (bannerAdapter != null) {
                DLog.d("自动刷新去拉取fbiddingBanner回执");
                AdManager.getInstance().resetBidding("banner");
            }
        }
        try {

            // Fetched again after resetBidding, so the adapter shown may differ from the one
            // hasBanner1 found.
            bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner","");
            if (bannerAdapter != null && bannerAdapter.isReady()){
                View bannerView = bannerAdapter.getBannerView();
                if (bannerView == null) {
                    if (DLog.isDebug()){
                        DLog.d("NGAds_banner view is null");
                    }
                    //cache next
                    cacheNextBanner();
                    return;
                }
                applyBannerLayout(bannerView);
                // Views are swapped only when a different view is ready, so a banner that is still
                // current is not re-added; the swap runs on BaseAgent.HANDLER.
                if(getChildCount() == 0 || getChildAt(0) != bannerView) {
                    //remove old bannerAdapter and add new view
                    pendingBannerView = bannerView;
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            removeAllViews();
                            try {
                                addView(pendingBannerView);
                            } catch (Exception e){
                                DLog.e(e);
                            }
                        }
                    });
                }
                // Show is reported on every check with a ready banner, including when the same
                // view stays, so each refresh interval counts as a show.
                bannerAdapter.adsListener.onAdShow(bannerAdapter.getAdData());
            }
            if (DLog.isDebug()){
                DLog.d("NGAds_checkBanner1_start cache ad");
            }
            // A load is requested whether or not a view was shown.
            cacheNextBanner();
        } catch (Exception e){
            DLog.e("AdView loadNextAd e",e);
        }
        // Placed after the catch, so an exception while displaying does not stop the refresh
        // cycle.
        handler.postDelayed(refreshRunnable, refreshInterval);
    }

    private void chooseBannerAds() {
        // Splits the banner configs by state through AdCacheManager; another load starts only when
        // configs exist and none is loading, so the five-second retries do not stack loads.
        ArrayList<AdsData> allBannerData = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        ArrayList<AdBase> cached = new ArrayList<AdBase>(4);
        ArrayList<AdBase> loadings = new ArrayList<AdBase>(4);
        ArrayList<AdBase> others = new ArrayList<AdBase>(4);
        AdCacheManager.getInstance().chooseAds("banner", allBannerData, loadings, cached, others);
        if (allBannerData != null && allBannerData.size() > 0 && loadings.isEmpty()) {
            cacheNextBanner();
        }
    }

    public void cacheNextBanner(){
        AdManager.getInstance().resetFail("banner");
        AdManager.getInstance().cache("banner","banner");
    }

    public boolean hasBanner1(){
        // Side effect: replaces bannerAdapter, which getBanner then returns.
        bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner","");
        return bannerAdapter != null && bannerAdapter.isReady();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run(){
            checkBanner1();
        }
    };

    public BannerAdAdapter getBanner() {
        return bannerAdapter;
    }

    private void applyBannerLayout(View bannerView) {
        int bannerWidth;
        int bannerHeight;
        if(AdConfigService.banner_style == 0) {
            bannerWidth = (int)(320 * AdSize.density);
            bannerHeight = (int)(50 * AdSize.density);
        } else {
            bannerWidth = AdSize.getWidthPixels();
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            bannerView.measure(measureSpec, measureSpec);
            bannerHeight = bannerView.getMeasuredHeight();
        }
        // When params already exist the cast expects FrameLayout params; otherwise new ones are
        // created.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if(lp == null) {
            lp = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        }
        lp.width = bannerWidth;
        lp.height = bannerHeight;
        setLayoutParams(lp);
        // Keeps getBannerHeight in line with the size just applied.
        this.bannerHeight = bannerHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching posts an immediate check; refresh runs only between attach and detach.
        startRefresh();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops refresh, not GONE; becoming VISIBLE restarts it unless a handler
        // already exists.
        if(visibility == View.VISIBLE) {
            startRefresh();
        } else if(visibility == View.INVISIBLE) {
            stopRefresh();
        }
    }

    private void stopRefresh() {
        if(handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Nulling lets a later startRefresh create a fresh handler and chain.
            handler = null;
        }
    }

    private void startRefresh() {
        if(handler == null) {
            // The Handler binds to the calling thread's Looper, the UI thread for view callbacks.
            handler = new Handler();
            handler.post(refreshRunnable);
        }
    }
}
