/*
 * Drives the ad mediation through NGAdsAgent's public calls in a Robolectric activity, recording
 * every AdListener callback as a string in events and draining them with take(). Before each test
 * the age policy flag is stored as false and showAgePolicy runs, so the SDK starts without the
 * question; loadAds then asks AdManager to cache each ad type. Work that the agent posts to the
 * main looper only runs when a test idles it, and delayed posts only run when the clock is moved
 * on. Tests rewrite the interstitial's last show time, the ad delay slots and the ads part of the
 * cached config to reach the frequency, gap, before/after, Home key, banner, native, fallback and
 * bidding paths.
 */
package com.belbeno.utils.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbeno.utils.adboost.ExitAd;
import com.belbeno.utils.ads.AdListener;
import com.belbeno.utils.ads.common.AdSize;
import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.ad.self.SelfBanner;
import com.belbeno.utils.nads.ad.smaato.SmaatoBiddingInterstital;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.nads.view.AdView;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.inmobi.ads.InMobiBanner;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.yifants.sdk.GDPRListener;
import com.yifants.sdk.InitCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The jobs of the mediation, run through NGAdsAgent as the app runs them, with the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class NGAdsAgentTest {
    /**
     * The type names loadAds caches, one cache call each, on the page "load".
     */
    private static final String[] TYPES = {"interstitial", "banner", "video", "native"};
    /**
     * One string per callback, in call order: "show type name page", "closed type", "rewarded
     * type" or "error type name msg".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void startAsTheApp() {
        // setup() takes the activity through create, start and resume, so it can hold views and
        // receive broadcasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NGAdsAgent.setAdListener(new AdListener() {
            @Override
            public void onAdShow(AdBase ad) {
                events.add("show " + ad.type + " " + ad.name + " " + ad.page);
            }

            @Override
            public void onAdClosed(AdBase ad) {
                events.add("closed " + ad.type);
            }

            @Override
            public void onRewarded(AdBase ad) {
                events.add("rewarded " + ad.type);
            }

            @Override
            public void onAdError(AdBase ad, String msg, Exception e) {
                events.add("error " + ad.type + " " + ad.name + " " + msg);
            }
        });
        // False marks the question as already answered, so, unlike the first start in the age
        // policy test, no dialog is expected.
        AppStart.cache.putBoolean("age_policy", false);
        NGAdsAgent.showAgePolicy(activity);
        idle();
    }

    private static void idle() {
        // Runs each main-looper task due now without moving the clock, so a post delayed by 500 ms
        // stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What SDKAgent.onLoadAds does once the init has ended. */
    private static void loadAds() {
        for (String type : TYPES) {
            AdManager.getInstance().cache(type, "load");
        }
        idle();
    }

    private static void shownSecondsAgo(int seconds) {
        // A show 1 s ago falls inside the 30 s gap and one 31 s ago falls outside it, which the
        // interstitial test uses to turn the frequency rule on and off.
        AdConfigService.getInstance().adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - seconds * 1000L);
    }

    /** Puts the ads config to the given one, as the downloaded config would. */
    private static void adsConfig(String data) throws Exception {
        // Only the "ads" object of the cached config is replaced and the other keys are kept;
        // initData runs afterwards so AdManager rebuilds from the new data.
        AppStart.cache.put("last_app_cfg", new JSONObject(AppStart.cache.getString("last_app_cfg"))
                .put("ads", new JSONObject("{\"ironsource_appkey\": \"k\", \"data\": " + data + "}")).toString());
        AdManager.getInstance().initData();
    }

    private List<String> take() {
        // Copied before clearing so that the returned list survives the clear.
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    @Test
    public void agePolicyAsksOnAFirstStartThenTheAnswerStartsTheSdk() {
        // True puts the app back to a first start, when the question is asked.
        AppStart.cache.putBoolean("age_policy", true);
        final List<String> heard = new ArrayList<>();
        AdManager.getInstance().setGDPRListener(new GDPRListener() {
            @Override
            public void agree() {
                heard.add("agree");
            }

            @Override
            public void disagree() {
                heard.add("disagree");
            }
        });
        AdManager.getInstance().setInitCallback(new InitCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                heard.add("end");
            }
        });
        NGAdsAgent.showAgePolicy(activity);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Agree", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Disagree", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Nothing is reported while the dialog waits for an answer.
        assertTrue(heard.isEmpty());
        // Disagree stores the answer and reports "disagree" and then the init end, in that order.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(AppStart.cache.getBoolean("age_policy", true));
        assertEquals(Arrays.asList("disagree", "end"), heard);
        // A later initData leaves the list as it is, so the end of init is not reported a second
        // time.
        AdManager.getInstance().initData();
        assertEquals(Arrays.asList("disagree", "end"), heard);
    }

    @Test
    public void interstitialLoadsAfterInitShowsAndTheFrequencyAndGapHoldBackAShow() {
        loadAds();
        assertTrue(NGAdsAgent.hasInterstitial("level"));
        NGAdsAgent.showInterstitial("level");
        idle();
        assertEquals(Arrays.asList("show interstitial ironsrc level", "closed interstitial"), take());
        // start:1,len:2 with a gap of 30 s: the next call, right after the show, is held back
        shownSecondsAgo(1);
        // A held-back call still sees an ad ready: the frequency blocks the show, not the load.
        assertTrue(NGAdsAgent.hasInterstitial("level"));
        NGAdsAgent.showInterstitial("level");
        idle();
        assertTrue(take().isEmpty());
        // With len:2 the held call is followed by one that shows.
        NGAdsAgent.showInterstitial("level");
        idle();
        assertEquals(Arrays.asList("show interstitial ironsrc level", "closed interstitial"), take());
        // once the gap has passed, the frequency no longer holds a show back
        shownSecondsAgo(31);
        NGAdsAgent.showInterstitial("level");
        idle();
        // The show and its close, two events.
        assertEquals(2, take().size());
    }

    @Test
    public void beforeAndAfterCallsShowOneInterstitialPerPair() {
        loadAds();
        // ironsrc has no "before" slot: the after call shows it, delayed as the caller asks
        NGAdsAgent.showInterstitial(false, 1, 500, "level", 0);
        NGAdsAgent.showInterstitial(false, 2, 500, "level", 0);
        // Idling without moving the clock runs nothing, since the after show is posted 500 ms
        // ahead.
        idle();
        assertTrue(take().isEmpty());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("show interstitial ironsrc level", "closed interstitial"), take());
        // the frequency holds the before call back, and with it the after call
        shownSecondsAgo(1);
        // Gives ironsrc a before slot for the rest of the test.
        AdConfigService.getInstance().getAdDelay().before.add("ironsrc");
        NGAdsAgent.showInterstitial(false, 1, 500, "level", 0);
        NGAdsAgent.showInterstitial(false, 2, 500, "level", 0);
        // Both calls are held back by the show 1 s ago, so even after 500 ms nothing shows.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(take().isEmpty());
        // with a "before" slot the before call shows it, and the after call shows nothing
        NGAdsAgent.showInterstitial(false, 1, 500, "level", 0);
        idle();
        assertEquals(Arrays.asList("show interstitial ironsrc level", "closed interstitial"), take());
        // The after call of the same pair finds its show already done and stays silent.
        NGAdsAgent.showInterstitial(false, 2, 500, "level", 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(take().isEmpty());
    }

    @Test
    public void homeInterstitialAndTheSwitchInOneAfterTheHomeKey() {
        loadAds();
        NGAdsAgent.showInterstitial("level");
        idle();
        // Drops the events so the home check starts clean, right after a level show.
        take();
        // the rule that holds "level" back leaves the opening one alone
        NGAdsAgent.showInterstitial("home");
        idle();
        assertEquals(Arrays.asList("show interstitial ironsrc home", "closed interstitial"), take());

        // The switch-in ad needs both the exit ad not yet shown and the switch-in turned on.
        ExitAd.getInstance().hasShowExit = false;
        NGAdsAgent.setHomeShowInterstitial(true);
        NGAdsAgent.onResume(activity);
        // Android reports the Home key through this broadcast with the reason "homekey"; it is
        // sent after onResume, as the app would see it.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // Pausing and resuming after the Home key is the return to the app that shows the
        // "switchin" page.
        NGAdsAgent.onPause(activity);
        NGAdsAgent.onResume(activity);
        idle();
        assertEquals(Arrays.asList("show interstitial ironsrc switchin", "closed interstitial"), take());
        // a resume without the Home key, with the switch-in off, or after the exit ad shows nothing
        NGAdsAgent.onPause(activity);
        NGAdsAgent.onResume(activity);
        // The first pass has the switch-in off, the second has it on but the exit ad shown; the
        // test expects no show in either.
        for (boolean exitShown : new boolean[]{false, true}) {
            NGAdsAgent.setHomeShowInterstitial(exitShown);
            ExitAd.getInstance().hasShowExit = exitShown;
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle();
            NGAdsAgent.onPause(activity);
            NGAdsAgent.onResume(activity);
            idle();
        }
        assertTrue(take().isEmpty());
        // ExitAd is a shared instance, so the flag is reset for later tests.
        ExitAd.getInstance().hasShowExit = false;
    }

    @Test
    public void bannerSitsAtTheEdgeAskedRefreshesAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With the self banner not ready the banner must come from a network, which the test
        // expects to be inmobi.
        SelfBanner.getInstance().ready = false;
        NGAdsAgent.showBanner(activity, Gravity.TOP);
        idle();
        // Five seconds let the banner load and attach to the content view.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AdView adView = null;
        // If several AdViews are present, the last one found is kept.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                adView = (AdView) content.getChildAt(i);
            }
        }
        assertNotNull(adView);
        // The mask keeps only the vertical bits, so any horizontal gravity is ignored.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        View first = adView.getChildAt(0);
        assertTrue(first instanceof InMobiBanner);
        // The page is null because showBanner takes no page.
        assertEquals(Arrays.asList("show banner inmobi null"), take());

        // After 60 s the slot holds a new InMobiBanner, which is the refresh.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(adView.getChildAt(0) instanceof InMobiBanner);
        assertNotSame(first, adView.getChildAt(0));

        // A second showBanner moves the same view to the bottom edge at once, without idling,
        // rather than adding another one.
        NGAdsAgent.showBanner(activity, Gravity.BOTTOM);
        assertSame(content, adView.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        NGAdsAgent.hideBanner(activity);
        // Hiding detaches the view from the content.
        assertNull(adView.getParent());
    }

    @Test
    public void rewardedVideoRewardsThenCloses() {
        loadAds();
        // The reward is reported between the show and the close.
        assertTrue(NGAdsAgent.hasVideo("main"));
        NGAdsAgent.showVideo("main");
        idle();
        assertEquals(Arrays.asList("show video ironsrc main", "rewarded video", "closed video"), take());
    }

    @Test
    public void nativeShowsTheSelfAdAndHides() throws Exception {
        loadAds();
        // Polls up to 100 times, 20 ms apart (about 2 s), idling each time, because the native ad
        // may only become ready after real time has passed.
        for (int i = 0; i < 100 && !NGAdsAgent.hasNative("main"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(NGAdsAgent.hasNative("main"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted so that views already in the content do not affect the check.
        int before = content.getChildCount();
        NGAdsAgent.showNative(activity, 320, 250, 0, 0, "main");
        idle();
        // Showing adds exactly one view to the content, and hiding below removes it again.
        assertEquals(before + 1, content.getChildCount());
        assertEquals(Arrays.asList("show native fineadboost main"), take());
        NGAdsAgent.hideNative();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void failedOrTimedOutLoadsMoveToTheNextNetworkAndNothingReadyStartsACache() throws Exception {
        // Three interstitials with scores 3, 2 and 1; get(0) below is taken as inmobi's entry.
        AppStart.cache.put("last_app_cfg", new JSONObject(AppStart.cache.getString("last_app_cfg"))
                .put("ads", new JSONObject("{\"ironsource_appkey\": \"k\", \"data\": {\"interstitial\": ["
                        + "{\"name\": \"inmobi\", \"adId\": \"im_1\", \"score\": 3},"
                        + "{\"name\": \"smaato\", \"adId\": \"sm\", \"score\": 2},"
                        + "{\"name\": \"ironsrc\", \"adId\": \"is_5\", \"score\": 1}]}}")).toString());
        AdManager.getInstance().initData();
        AdAdapter inmobi = AdManager.getInstance().getCreatedAdAdapter(
                AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH).get(0));
        // nothing ready: has* is false and show* starts the loads instead of showing
        BaseAgent.currentActivity = null;
        assertFalse(NGAdsAgent.hasInterstitial("level"));
        NGAdsAgent.showInterstitial("level");
        // show started the load at once, before any idle.
        assertTrue(inmobi.loading);
        // The activity is restored before idling so that the other posted loads can run.
        BaseAgent.currentActivity = activity;
        idle();
        // smaato's ad unit is bad; inmobi could not start without an activity and times out
        assertEquals(Arrays.asList("error interstitial smaato no ad unit"), take());
        // ironsrc, the last one, is now ready.
        assertTrue(NGAdsAgent.hasInterstitial("level"));
        // Moving the load start back 30 s makes the next cache call treat inmobi's load as timed
        // out.
        inmobi.getAdData().adStartLoadTime -= 30000;
        AdManager.getInstance().cache("interstitial", "level");
        assertEquals(Arrays.asList("error interstitial inmobi load timeout"), take());
        // the failed ones are not loaded again while another one is ready
        AdManager.getInstance().cache("interstitial", "level");
        assertFalse(inmobi.loading);
        // The type's fail list now holds the two failed networks, smaato and inmobi.
        assertEquals(2, AdManager.getInstance().failMap.get(AdType.TYPE_INTERSTITIAL_HASH).size());
        NGAdsAgent.showInterstitial("level");
        idle();
        // Only the first event is checked.
        assertEquals("show interstitial ironsrc level", take().get(0));
    }

    @Test
    public void aCentredNativeSitsMidScreenWhenTheScreenIsTurnedTheOtherWay() throws Exception {
        loadAds();
        for (int i = 0; i < 100 && !NGAdsAgent.hasNative("main"); i++) {
            Thread.sleep(20);
            idle();
        }
        // direction 5 turns the ad by -90 degrees; the box is wider than the ad's own shape
        NGAdsAgent.setScreenDirection(5);
        // -1 and -1 ask for the centred place this test checks.
        NGAdsAgent.showNative(activity, 300, 100, -1, -1, "main");
        NGAdsAgent.setScreenDirection(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        // laid out at the bottom-left corner, turned and scaled about its centre
        assertEquals(AdSize.getWidthPixels() / 2f, ad.getTranslationX() + ad.getLayoutParams().width / 2f, 1f);
        // Laid out from the bottom, the ad is moved up by a negative translationY, so half its
        // height minus that shift must be half the screen height.
        assertEquals(AdSize.getHeightPixels() / 2f, ad.getLayoutParams().height / 2f - ad.getTranslationY(), 1f);
    }

    @Test
    public void aSmaatoInterstitialThatBidsButIsNotFilledFailsItsLoad() throws Exception {
        // A config with only a smaato interstitial.
        adsConfig("{\"interstitial\": [{\"name\": \"smaato\", \"adId\": \"sm_1\", \"score\": 1}]}");
        AdAdapter smaato = AdManager.getInstance().getCreatedAdAdapter(
                AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH).get(0));
        AdManager.getInstance().cache("interstitial", "level");
        // the bid comes back and the load starts; the network then answers it with no fill
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Reads the adapter's private listener so the test can report no fill as the Smaato SDK
        // would.
        Field listener = SmaatoBiddingInterstital.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        ((EventListener) listener.get(smaato)).onAdFailedToLoad(new InterstitialRequestError());
        // The failed load is no longer marked as loading, and an error event is sent.
        assertFalse(smaato.loading);
        assertTrue(take().get(0).startsWith("error interstitial smaato"));
    }

    @Test
    public void twoSenVideoPlacementsEachGetTheirOwnEvents() throws Exception {
        // Two sen video entries with different ad ids.
        adsConfig("{\"video\": [{\"name\": \"sen\", \"adId\": \"sen_a\", \"score\": 2},"
                + "{\"name\": \"sen\", \"adId\": \"sen_b\", \"score\": 1}]}");
        loadAds();
        AdAdapter first = AdManager.getInstance().getCreatedAdAdapter(
                AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_VIDEO_HASH).get(0));
        // The first placement has finished loading.
        assertFalse(first.loading);
        NGAdsAgent.showVideo("main");
        idle();
        // One show, one reward and one close, not one per placement.
        assertEquals(Arrays.asList("show video sen main", "rewarded video", "closed video"), take());
    }
}
