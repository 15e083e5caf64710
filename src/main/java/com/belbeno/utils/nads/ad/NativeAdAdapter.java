/*
 * Native ad base class. loadAd starts the load and, on first use, derives a shared 320x250 dp
 * design size from display density and creates a RelativeLayout of that size. show has the
 * subclass bind the ad, then scales the layout evenly to fit a target area and translates it into
 * place, rotating it for screenDirection 3 or 5. The layout itself keeps its design size; only
 * scale, translation and rotation change.
 */
package com.belbeno.utils.nads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.utils.ViewUtils;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.ads.common.Constant;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.plugin.AppStart;

public abstract class NativeAdAdapter extends AdAdapter {

    public RelativeLayout adLayout;

    /**
     * Static, so it is computed once and shared by every native adapter; it stays 0 until the
     * first loadAd.
     */
    protected static int designWidth;

    protected static int designHeight;

    @Override
    public void loadAd(AdBase adData) {
        super.loadAd(adData);
        //设计尺寸
        if (designWidth == 0 && designHeight == 0) {
            // Runs even when super.loadAd ignored the request. Example: density 2.0 gives 640x500
            // px.
            WindowManager wm = (WindowManager) AppStart.mApp.getSystemService(Context.WINDOW_SERVICE);
            // Returning here leaves both design sizes at 0 and skips creating adLayout.
            if (wm == null) return;
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics, on API 17 and later, includes system bar areas; older devices fall
            // back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            //默认动画拉升尺寸
            designWidth = (int) (320 * metrics.density);
            designHeight = (int) (250 * metrics.density);
        }
        //默认原始尺寸
        if (adLayout == null) {
            // Created once per adapter and reused across loads, so the first load fixes its size.
            adLayout = new RelativeLayout(AppStart.mApp);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(designWidth, designHeight);
            adLayout.setLayoutParams(layoutParams);
            adLayout.setBackgroundColor(Constant.nativeBackgroundColor);
        }
    }

    /**
     * Show the native ad scaled and placed into the given area; -1 means the full screen side or centered
     */
    public void show(int nativeWidth, int nativeHeight, int translateH, int translateV, String page) {
        bindView(page);
        // Direction 0 uses the screen width and height as they are; other directions swap them,
        // since the layout is then rotated.
        if (Constant.screenDirection == 0) {
            if (nativeWidth == -1) {
                nativeWidth = AdSize.getWidthPixels();
            }
            if (nativeHeight == -1) {
                nativeHeight = AdSize.getHeightPixels();
            }
        } else {
            if (nativeWidth == -1) {
                nativeWidth = AdSize.getHeightPixels();
            }
            if (nativeHeight == -1) {
                nativeHeight = AdSize.getWidthPixels();
            }
        }
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        // The layout stays at design size; fitting into the target area is done only through
        // scale.
        params.width = designWidth;
        params.height = designHeight;
        float targetWidth = nativeWidth * 1.0f;
        float targetHeight = nativeHeight * 1.0f;
        float scale;
        //按比例缩放到目标区域内
        if ((designWidth * 1.0f / (designHeight * 1.0f)) < (targetWidth / targetHeight)) {
            scale = targetHeight / designHeight;
        } else {
            scale = targetWidth / designWidth;
        }
        ViewUtils.setScaleX(adLayout, scale);
        ViewUtils.setScaleY(adLayout, scale);
        float scaledWidth = designWidth * scale;
        float scaledHeight = designHeight * scale;
        //右边和下面空余的位置
        float right = (nativeWidth - scaledWidth) / 2.0f;
        float bottom = (nativeHeight - scaledHeight) / 2.0f;
        // Scaling pivots on the view center by default, so these shift the scaled box back to the
        // origin: (1080-640)/2 = 220 and (843.75-500)/2 = 171.875.
        float translateR = (scaledWidth - designWidth) / 2.0f;
        float translateB = (scaledHeight - designHeight) / 2.0f;
        //旋转后需要换个角度坐标
        switch (Constant.screenDirection) {
            case 0: {
                // With -1 the target area is centered on screen; otherwise translateH and
                // translateV are used as given offsets.
                int tW = translateH == -1 ? (AdSize.getWidthPixels() - nativeWidth) / 2 : translateH;
                int tH = translateV == -1 ? (AdSize.getHeightPixels() - nativeHeight) / 2 : translateV;
                ViewUtils.setTranslationX(adLayout, tW + right + translateR);
                // The vertical offset is applied negated.
                ViewUtils.setTranslationY(adLayout, -(tH + bottom + translateB));
                break;
            }
            case 3: {
                // Rotating by 90 degrees about the center swaps the box's visible sides; this
                // half-difference, (640-500)/2 = 70 in the example, realigns the rotated box with
                // the offsets.
                float rotateOffset = (designWidth - designHeight) / 2.0f;
                // For +90 the horizontal offset is measured from the opposite end of the long
                // side.
                int tW = translateH == -1 ? (AdSize.getHeightPixels() - nativeWidth) / 2 :
                        AdSize.getHeightPixels() - nativeWidth - translateH;
                int tH = translateV == -1 ? (AdSize.getWidthPixels() - nativeHeight) / 2 : translateV;
                ViewUtils.setTranslationX(adLayout, tH + bottom + translateB - rotateOffset);
                ViewUtils.setTranslationY(adLayout, -(tW + right + translateR + rotateOffset));
                ViewUtils.setRotation(adLayout, 90f);
                break;
            }
            case 5: {
                float rotateOffset = (designWidth - designHeight) / 2.0f;
                int tW = translateH == -1 ? (AdSize.getHeightPixels() - nativeWidth) / 2 : translateH;
                // For -90 it is the vertical offset that is mirrored instead.
                int tH = translateV == -1 ? (AdSize.getWidthPixels() - nativeHeight) / 2 :
                        AdSize.getWidthPixels() - nativeHeight - translateV;
                ViewUtils.setTranslationX(adLayout, tH + bottom + translateB - rotateOffset);
                ViewUtils.setTranslationY(adLayout, -(tW + right + translateR + rotateOffset));
                ViewUtils.setRotation(adLayout, -90f);
                break;
            }
        }
    }

    /**
     * Subclasses fill adLayout for the page; show calls this before any sizing.
     */
    abstract public void bindView(String page);

    public View getNativeView() {
        return adLayout;
    }
}
