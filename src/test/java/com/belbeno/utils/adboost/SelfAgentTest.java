/*
 * Drives each self-ad format end to end under Robolectric. Every test first calls start to load
 * the config and self-ad data. It then triggers an ad through SelfAgent or an ad class, takes the
 * intent the app records, and builds AdActivity from it. Inside that page the test reads the
 * private model view by reflection and calls its bridge routes directly, or taps visible text.
 * Results are checked through started intents, broadcasts, notifications and a Recorder that logs
 * listener callbacks in order. All helpers share the application in AppStart.mApp and the main
 * looper, which idle drains.
 */
package com.belbeno.utils.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belbeno.utils.adboost.listener.AdListener;
import com.belbeno.utils.adboost.listener.ExitListener;
import com.belbeno.utils.adboost.listener.IconClickListener;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.modelview.BaseModelView;
import com.belbeno.utils.adboost.utils.TaskUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.plugin.InfoUpdateCallback;
import com.belbeno.utils.plugin.TaskActiveListener;
import com.common.utils.jsbridge.JSBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The self-ad jobs, run through SelfAgent and the self views as the app and the mediation do. */
@RunWith(RobolectricTestRunner.class)
public class SelfAgentTest {

    @Test
    public void moreGamesListsTheCatalogueOpensTheChosenAppAndReportsDismissed() throws Exception {
        start();
        // With network and config loaded, the more-games ad is available, and showMore records an
        // AdActivity intent carrying view_type 4.
        assertTrue(SelfAgent.hasMore());
        SelfAgent.showMore();
        Intent intent = nextStarted();
        assertEquals(4, intent.getIntExtra("view_type", 0));
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        BaseModelView more = modelView(page.get());
        // The route is called the way the page's script would call it; it returns a JSON string
        // with the page title and the catalogue list.
        JSONObject data = new JSONObject(JSBridge.callJava(more, "MoreBridge://MoreModule/getMoreDatas"));
        assertEquals("More Sellevio Games", data.getString("moreTitle"));
        JSONArray list = data.getJSONArray("list");
        assertEquals(3, list.length());
        assertEquals("Turbo Racer", list.getJSONObject(1).getString("title"));

        // Index 1 is the same entry checked above, so the market intent must name Turbo Racer's
        // package.
        JSBridge.callJava(more, "MoreBridge://MoreModule/gotoMarketByMore?{\"index\":1}");
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().contains("id=com.sellevio.turboracer"));

        // The page's lifecycle runs all the way to destroy before the check for a broadcast whose
        // action ends with .more.dismissed: and the intent's unique_id.
        page.pause().stop().destroy();
        assertBroadcast(".more.dismissed:" + intent.getStringExtra("unique_id"));
    }

    @Test
    public void offerTaskTakenAndCompletedCreditsCoinsTimesExchangeOnce() throws Exception {
        start();
        // A one-element array lets the anonymous listener add to a counter from inside its
        // callback.
        final int[] coins = new int[1];
        // Currency 2 scales the task reward: the detail page shows Earn 160, and the listener is
        // expected to receive 80 * 2.
        SelfAgent.setCoinCurrency(2);
        SelfAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int reward) {
                coins[0] += reward;
            }
        });
        assertTrue(SelfAgent.hasOffer());
        // Offer index 0 opens the task detail page, which has view_type 2.
        SelfAgent.showOffer(0);
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("view_type", 0));
        AdActivity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        BaseModelView detail = modelView(page);
        JSONObject task = new JSONObject(JSBridge.callJava(detail, "OfferBridge://DetailModule/getTaskDetailData"));
        assertEquals("Turbo Racer", task.getString("title"));
        assertEquals("Earn 160", task.getString("offerTipEarn"));

        // gotoFollow opens the offer app's market page; no reward is due until the package is
        // installed.
        JSBridge.callJava(detail, "OfferBridge://DetailModule/gotoFollow");
        assertTrue(nextStarted().getDataString().contains("com.sellevio.turboracer"));
        // A reward check run before the package exists credits nothing.
        SelfAgent.exeActiveTaskReward();
        assertEquals(0, coins[0]);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sellevio.turboracer";
        // Installing the package in Robolectric's package manager makes it visible to the next
        // reward check.
        shadowOf(app().getPackageManager()).installPackage(installed);
        // Two checks after the install still credit only once, so the completed task is exchanged
        // a single time, for 160 coins in total.
        SelfAgent.exeActiveTaskReward();
        SelfAgent.exeActiveTaskReward();
        assertEquals(80 * 2, coins[0]);
    }

    @Test
    public void iconShowsInItsPlaceRunsItsAdOnClickAndHides() {
        // The icon is added to this activity's content view, which iconOn searches later.
        Activity activity = start();
        final int[] clicks = new int[1];
        assertTrue(SelfAgent.hasIcon());
        // The bounds are left, top, right and bottom: 110 - 10 gives width 100, 140 - 20 gives
        // height 120, and top 20 becomes the top margin.
        SelfAgent.showIcon(activity, 10, 20, 110, 140, new IconClickListener() {
            @Override
            public void onIconClick() {
                clicks[0]++;
            }
        });
        // Posted main-looper work is drained before the test looks for the icon.
        idle();
        IconAdView icon = iconOn(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(100, params.width);
        assertEquals(120, params.height);
        assertEquals(20, params.topMargin);

        // Clicking the icon's first child both calls the listener and opens the ad's market link.
        icon.getChildAt(0).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // After hideIcon, no IconAdView is left among the content view's children.
        SelfAgent.hideIcon(activity);
        assertNull(iconOn(activity));
    }

    @Test
    public void exitScreenShowsOnceAndItsAnswersReachTheListener() {
        Activity activity = start();
        // ExitAd is a process-wide singleton, so its flag is cleared to let this test's first
        // showExit go through whatever ran before.
        ExitAd.getInstance().hasShowExit = false;
        final List<String> answers = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onExit() {
                answers.add("exit");
            }

            @Override
            public void onNo() {
                answers.add("no");
            }
        };
        SelfAgent.showExit(activity, listener);
        Intent intent = nextStarted();
        assertEquals("exit", intent.getStringExtra("page"));
        // A second showExit starts nothing, so the exit page shows at most once.
        SelfAgent.showExit(activity, listener);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Each answer gets a fresh page built from the same intent; the taps reach the listener in
        // order, no and then exit.
        tap(Robolectric.buildActivity(AdActivity.class, intent).setup().get(), "No");
        tap(Robolectric.buildActivity(AdActivity.class, intent).setup().get(), "Exit");
        assertEquals(List.of("no", "exit"), answers);
    }

    @Test
    public void selfInterstitialShowsInAdActivityAndReportsLoadShowClickClose() {
        start();
        Recorder recorder = new Recorder();
        InterstitialAd ad = InterstitialAd.getInstance();
        ad.setAdListener(recorder);
        // loadAd and then show with a placement name record the AdActivity intent that the screen
        // is built from.
        ad.loadAd();
        ad.show("level_end");
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, nextStarted()).setup();
        idle();
        tap(screen.get(), "Play Now");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        tap(screen.get(), "Close");
        assertTrue(screen.get().isFinishing());
        // Destroy and an idle looper come before the final check so that the close callback has
        // been delivered.
        screen.pause().stop().destroy();
        idle();
        assertEquals(List.of("loaded", "show", "clicked", "closed"), recorder.events);
    }

    @Test
    public void selfBannerAndNativeLoadShowAndClick() throws Exception {
        Activity activity = start();
        Recorder bannerEvents = new Recorder();
        // The banner is built on the application context; load, isReady, showAd and the click must
        // give loaded, show and clicked in that order.
        BannerAdView banner = new BannerAdView(AppStart.mApp);
        banner.setAdListener(bannerEvents);
        banner.setAdSize(AdSize.BANNER);
        banner.loadAd();
        idle();
        assertTrue(banner.isReady());
        banner.showAd();
        banner.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "show", "clicked"), bannerEvents.events);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // Native data counts only once its large image is cached, and that finishes off this
        // thread, so the loop polls for up to about 2 seconds (100 x 20 ms).
        for (int i = 0; i < 100 && !DataAdapter.hasAdDataByType("native"); i++) {
            Thread.sleep(20);
        }
        Recorder nativeEvents = new Recorder();
        NativeAdView nativeAd = new NativeAdView(AppStart.mApp);
        nativeAd.setAdListener(nativeEvents);
        nativeAd.loadAd();
        idle();
        // The native view becomes the activity's content so that its window can be made visible.
        activity.setContentView(nativeAd);
        // Robolectric leaves the window's visibility at GONE: the window shows, as on a device.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        nativeAd.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "show", "clicked"), nativeEvents.events);
    }

    @Test
    public void pushShowsTheNextPushAdWhoseNotificationOpensTheLauncherAsAPush() throws Exception {
        start();
        // A launcher activity with a MAIN/LAUNCHER filter is registered so the push has a launcher
        // to open.
        ComponentName launcher = new ComponentName(app(), Activity.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, main);
        SelfAgent.showPush(app());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken as the push; its title comes from the next push
        // ad, which is Turbo Racer in this data.
        Notification push = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Turbo Racer", shadowOf(push).getContentTitle());
        // The saved intent is the one the PendingIntent will fire; it must mark the launch as a
        // push click with a positive push_time.
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("push_intent_click", false));
        assertTrue(open.getLongExtra("push_time", 0) > 0);
    }

    @Test
    public void noNetworkOrAControlRuleShowsNothing() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline checks.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(SelfAgent.hasMore() || SelfAgent.hasOffer() || SelfAgent.hasIcon());
        SelfAgent.showMore();
        SelfAgent.showOffer(0);
        // While offline, neither show call starts an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(SelfAgent.hasMore() && SelfAgent.hasOffer() && SelfAgent.hasIcon());
        // Control rules are written straight into the cached app config under cfg.ctrl, one per ad
        // type, each with a type_in expression naming that type.
        JSONObject config = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        config.getJSONObject("cfg").put("ctrl", new JSONArray("[{\"adtype\":\"more\",\"expression\":\"type_in:more\"},"
                + "{\"adtype\":\"offer\",\"expression\":\"type_in:offer\"},{\"adtype\":\"icon\",\"expression\":\"type_in:icon\"}]"));
        AppStart.cache.put("last_app_cfg", config.toString());
        // With those rules cached, every has check is false even though the network is back.
        assertFalse(SelfAgent.hasMore() || SelfAgent.hasOffer() || SelfAgent.hasIcon());
        SelfAgent.showMore();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * The app's start: the config is loaded, then SelfAgent's data; tasks start empty. The ads that
     * live for the process load again, in this test's application.
     */
    static Activity start() {
        // A bare Activity is the host passed to both onCreate calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SelfAgent's data is set up inside the callback, so it runs only once the base config
        // update calls back.
        BaseAgent.onCreate(activity, new InfoUpdateCallback() {
            @Override
            public void onCall() {
                SelfAgent.initData(AppStart.mApp);
            }
        });
        SelfAgent.onCreate(activity);
        TaskUtils.initTaskData();
        // Installed-package names left by earlier tests are cleared, so nothing counts as
        // installed at the start.
        Constant.INSTALL_PACKAGE_NAMES.clear();
        // The main looper is drained so that work posted during creation finishes before the ads
        // load.
        idle();
        MoreAd.getInstance().loadAd();
        OfferAd.getInstance().loadAd();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return AppStart.mApp;
    }

    static Intent nextStarted() {
        // This takes the next started-activity intent from the queue; the null check turns a
        // missing launch into a failure right here.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static BaseModelView modelView(AdActivity activity) throws Exception {
        // The page's model view is private, so reflection reads the field by name; renaming that
        // field breaks every bridge call in these tests.
        Field field = AdActivity.class.getDeclaredField("modelView");
        field.setAccessible(true);
        return (BaseModelView) field.get(activity);
    }

    /** Clicks the view showing exactly that text, as the player's finger would. */
    static void tap(Activity activity, String text) {
        // The whole window's view tree is searched, and the looper is drained after the click so
        // its posted effects run before the caller asserts.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Only a TextView whose text equals the string exactly and which is currently shown
        // matches, so hidden views with the same label are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The search is depth-first in child order and the first match wins; a view that is not a
        // group ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static IconAdView iconOn(Activity activity) {
        // Only direct children of the content frame are checked, which is where showIcon puts the
        // icon; null means no icon is shown.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof IconAdView) {
                return (IconAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertBroadcast(String actionEnd) {
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            // Actions are matched by suffix, since this helper does not build the prefix;
            // broadcasts without an action are skipped.
            if (sent.getAction() != null && sent.getAction().endsWith(actionEnd)) {
                return;
            }
        }
        throw new AssertionError("no broadcast " + actionEnd);
    }

    /**
     * Each callback is logged as a short word in call order so tests can compare whole sequences;
     * an error adds its message, so any expected list fails.
     */
    static class Recorder extends AdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdError(String errorMessage) {
            events.add("error " + errorMessage);
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
