/*
 * Static wrapper around SDKAgent. TRActivity drives it through its lifecycle, and other classes
 * call it to check for and show interstitials, banners, videos, offers, icons and native ads.
 * _onCreate registers the listeners and initializes the SDK, and ads are loaded once
 * initialization ends. Two flags link a show request to a later close: _ShowVideo arms bShowVideo
 * and _ShowGift arms bShowGift. myAdListener's onAdClosed then clears the matching flag and calls
 * TRPlatform.FinishWatchVideo or TRPlatform.FinishWatchGift. Offer rewards go to
 * TRPlatform.FinishOffer through offerListener.
 */
package tr.brisarex;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.belbeno.utils.adboost.listener.ExitListener;
import com.belbeno.utils.adboost.listener.IconClickListener;
import com.belbeno.utils.ads.AdListener;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.plugin.TaskActiveListener;
import com.yifants.sdk.GDPRListener;
import com.yifants.sdk.InitCallback;
import com.yifants.sdk.SDKAgent;

public class TRAd {
    private static boolean bShowGift = false;//观看视频后是否弹出插屏或视频广告
    /**
     * Set only by _ShowVideo. The next closed ad of type "video" clears it and reports the
     * finished watch.
     */
    private static boolean bShowVideo = false;
    private static boolean isShowBeforeInterstitial = true;

    protected static void _onCreate() {
        // Reset on every create, so a flag armed in an earlier activity does not fire on the first
        // ad closed after a restart.
        bShowGift = false;
        bShowVideo = false;
        SDKAgent.setDebug(false);
        // The listeners are registered before SDKAgent.onCreate, so they are in place before
        // initialization starts.
        SDKAgent.setAdListener(myAdListener);
        SDKAgent.setGDPRListener(gdprListener);
        SDKAgent.setCoinUnit("Coins");

        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int coin) {
                Log.d("Cooking", "ad onReward");
            }
        });
        // Registered last: the SDK keeps one task listener, and this one takes offers to FinishOffer.
        SDKAgent.setTaskActivedListener(offerListener);
        SDKAgent.exeActiveTaskReward();

        // Ads are first loaded in onEnd, once initialization finishes. TRActivity.setAge loads
        // them again after setting the age.
        SDKAgent.onCreate(TRActivity.g_Activity, new InitCallback() {
            @Override
            public void onStart() {
                Log.d("Cooking", "开始广告初始化===> ");
            }

            @Override
            public void onEnd() {
                Log.d("Cooking", "广告初始化完成===> ");

                SDKAgent.onLoadAds(TRActivity.g_Activity);
            }
        });
    }

    protected static void _onDestroy() {
        SDKAgent.onDestroy(TRActivity.g_Activity);
    }

    protected static void _onRestart() {

    }

    protected static void _onStart() {

    }

    protected static void _onStop() {

    }

    protected static void _onResume() {
        SDKAgent.onResume(TRActivity.g_Activity);
    }

    protected static void _onPause() {
        SDKAgent.onPause(TRActivity.g_Activity);
    }

    protected static void _onBackPressed() {

    }

    protected static boolean _HasInterstitial(String name) {
        return SDKAgent.hasInterstitial(name);
    }

    protected static void _ShowInterstitial(String name) {
        SDKAgent.showInterstitial(name);

        isShowBeforeInterstitial = !isShowBeforeInterstitial;
    }

    protected static void _ShowOpenInterstitial() {
        // The opening interstitial uses the "home" placement name.
        SDKAgent.showInterstitial("home");
    }

    protected static void _SetHomeInsterstitial(boolean need) {
        SDKAgent.setHomeShowInterstitial(need);
    }

    protected static void _ShowBannerAtTop() {
        SDKAgent.showBanner(TRActivity.g_Activity, Gravity.TOP);
    }

    protected static void _ShowBannerAtBottom() {
        SDKAgent.showBanner(TRActivity.g_Activity, Gravity.BOTTOM);
    }

    protected static void _HideBanner() {
        SDKAgent.hideBanner(TRActivity.g_Activity);
    }

    protected static boolean _HasVideo() {
        return SDKAgent.hasVideo("main");
    }

    /**
     * The flag is armed before the video is shown, so onAdClosed knows this video was requested.
     * If no video appears, the flag stays set until some later video closes.
     */
    protected static void _ShowVideo() {

        bShowVideo = true;

        SDKAgent.showVideo("main");
    }

    protected static boolean _HasOffer() {
        return SDKAgent.hasOffer();
    }

    protected static void _ShowOffer() {
        SDKAgent.showOffer();
    }

    protected static boolean _HasMore() {
        return SDKAgent.hasMore();
    }

    protected static void _ShowMore() {
        SDKAgent.showMore();
    }

    protected static boolean _HasIcon() {
        return SDKAgent.hasIcon();
    }

    protected static void _ShowIcon(int width, int height, int left, int bottom) {
        SDKAgent.showIcon(TRActivity.g_Activity, width, height, left, bottom, iconListener);
    }

    protected static void _HideIcon() {
        SDKAgent.hideIcon(TRActivity.g_Activity);
    }

    protected static void _ShowGift() {
        // 下一个关闭的插屏或视频广告触发 FinishWatchGift
        bShowGift = true;
    }

    protected static boolean _HasNative() {
        return SDKAgent.hasNative("main");
    }

    protected static void _ShowNative(int nativeWidth, int nativeHeight, int translateH, int translateV) {
        SDKAgent.showNative(TRActivity.g_Activity, nativeWidth, nativeHeight, translateH, translateV, "main");
    }

    protected static void _HideNative() {
        SDKAgent.hideNative(TRActivity.g_Activity);
    }

    /**
     * A fixed answer: banners are always reported as available.
     */
    protected static boolean _HasBanner() {
        return true;
    }

    /**
     * A fixed answer: gifts are never reported as available.
     */
    protected static boolean _HasGift() {
        return false;
    }

    protected static void _ShowExitDialog() {
        // The app exits only on confirmation. onExit calls SDKAgent.exit, and onNo leaves the app
        // running.
        SDKAgent.showExit(TRActivity.g_Activity, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(TRActivity.g_Activity);
            }

            @Override
            public void onNo() {
            }
        });
    }


    private static AdListener myAdListener = new AdListener() {
        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            Log.i("Cooking", "广告加载成功");
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            Log.e("Cooking", "广告无填充");
        }

        @Override
        public void onAdError(AdBase ad, String msg, Exception e) {
            Log.e("Cooking", "广告加载失败" + "==> " +
                    "adtype=" + ad.type + "," +
                    "msg=" + msg + "," +
                    "err-msg=" + e);
        }

        @Override
        public void onRewarded(AdBase ad) {

            Log.d("Cooking", "ad onRewarded");

            super.onRewarded(ad);
        }

        @Override
        public void onAdShow(AdBase ad) {

            Log.d("Cooking", "ad onAdShow");

            super.onAdShow(ad);
        }

        // The video flag is checked first. With both flags set, a closing video ends only the
        // video watch, and bShowGift stays armed for the next interstitial or video close. An
        // interstitial that closes while only bShowVideo is set reports nothing.
        @Override
        public void onAdClosed(AdBase ad) {

            Log.d("Cooking", "ad onAdClosed");

            if (bShowVideo && ad.type.equals("video")) {

                bShowVideo = false;

                TRPlatform.FinishWatchVideo();

            } else if (bShowGift && (ad.type.equals("interstitial") || ad.type.equals("video"))) {


                bShowGift = false;

                TRPlatform.FinishWatchGift();

            }
        }

        @Override
        public void onAdClicked(AdBase ad) {
            super.onAdClicked(ad);
        }
    };

    private static GDPRListener gdprListener = new GDPRListener() {
        @Override
        public void agree() {
        }

        @Override
        public void disagree() {
        }
    };

    /**
     * Holds the last reward amount from offerListener, which is passed straight to FinishOffer.
     */
    private static int offerCoins = 0;

    /**
     * Reports each coin reward to TRPlatform.FinishOffer. For example, a reward of 50 coins calls
     * FinishOffer(50).
     */
    private static TaskActiveListener offerListener = new TaskActiveListener() {
        @Override
        public void onReward(Context context, int coin) {
            offerCoins = coin;

            TRPlatform.FinishOffer(offerCoins);
        }
    };

    private static IconClickListener iconListener = new IconClickListener() {
        @Override
        public void onIconClick() {
        }
    };
}
