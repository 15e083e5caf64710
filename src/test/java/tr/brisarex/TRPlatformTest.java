/*
 * Runs TRPlatform's static entry points against a real AppActivity under Robolectric. Their
 * effects are checked through the views on the activity's content, the activities started from
 * AppStart.mApp, the messages sent to UnityPlayer and the log lines under the tag Cooking.
 * launch() and idle() are shared with JPurchasesTest. launch() answers the age policy in the
 * cache, sets up the activity, drains the main looper and loads the self ads, then clears the log
 * so each test reads only its own lines. newProcess resets the singletons that outlive a test
 * before every test.
 */
package tr.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.ExitAd;
import com.belbeno.utils.adboost.IconAdView;
import com.belbeno.utils.adboost.MoreAd;
import com.belbeno.utils.adboost.OfferAd;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.modelview.BaseModelView;
import com.belbeno.utils.adboost.utils.TaskUtils;
import com.belbeno.utils.nads.view.AdView;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;
import com.common.utils.jsbridge.JSBridge;
import com.sellevio.AppActivity;
import com.tr.common.R;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The app's ad jobs, called as the Unity game calls them: TRPlatform's statics on the launched AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class TRPlatformTest {
    /**
     * The first test expects INIT_START before the age answer, INIT_END only after it, and
     * AD_LOADED after INIT_END.
     */
    private static final String INIT_START = "开始广告初始化===> ";
    private static final String INIT_END = "广告初始化完成===> ";
    private static final String AD_LOADED = "广告加载成功";
    /**
     * The log lines one complete ad showing leaves, in order; ads() keeps only these.
     */
    private static final List<String> SHOWN = List.of("ad onAdShow", "ad onAdClosed");

    /** What lives for the process starts as in a new one: Unity's inbox, the exit screen, tasks, rate. */
    @Before
    public void newProcess() {
        // Without these resets, a previous test's exit screen flag, task progress, installed
        // package names or SelfConstant.exchange would carry into the next test.
        UnityPlayer.messages.clear();
        ExitAd.getInstance().hasShowExit = false;
        TaskUtils.initTaskData();
        Constant.INSTALL_PACKAGE_NAMES.clear();
        SelfConstant.exchange = 1;
    }

    /** A start after the age policy was answered; the self ads that live for the process load in this test's app. */
    static ActivityController<AppActivity> launch() {
        AppStart.cache.putBoolean("age_policy", false);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup() leaves posted work queued, so idling lets the SDK start and the first loads
        // finish before any ad is asked for.
        idle();
        MoreAd.getInstance().loadAd();
        OfferAd.getInstance().loadAd();
        // Drops the start's own lines so that logged() and ads() see only what the test did.
        ShadowLog.clear();
        return controller;
    }

    static void idle() {
        // Runs every task queued on the main looper so far, including callbacks that the calls
        // under test posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's log lines since the last call. */
    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        // Keeps only the app's tag, then clears the whole log so the next call starts empty.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cooking")) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    /** The ads TRAd's listener heard shown and closed since the last call. */
    private static List<String> ads() {
        List<String> ads = new ArrayList<>();
        for (String line : logged()) {
            if (SHOWN.contains(line)) {
                ads.add(line);
            }
        }
        return ads;
    }

    private static Intent started() {
        // Takes the next intent started from the application, or null when none is left; each call
        // consumes one.
        return shadowOf(AppStart.mApp).getNextStartedActivity();
    }

    private static ViewGroup content() {
        return TRActivity.g_Activity.findViewById(android.R.id.content);
    }

    private static <T extends View> T onContent(Class<T> type) {
        // Looks only at direct children of the content view and returns the first of the type, or
        // null.
        for (int i = 0; i < content().getChildCount(); i++) {
            if (type.isInstance(content().getChildAt(i))) {
                return type.cast(content().getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void launchShowsUnityAsksTheAgePolicyThenStartsTheSdkAndBilling() {
        // The activity is built without launch(), so the age policy dialog appears and the ad SDK
        // start is left unfinished.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The Unity view is the first content child, so ad views added later draw above it.
        assertSame(activity.mUnityPlayer, content().getChildAt(0));
        idle();
        List<String> lines = logged();
        // Before the answer, the ad start has begun but not finished, while billing is already set
        // up and shared with JPurchases.
        assertTrue(lines.contains(INIT_START) && !lines.contains(INIT_END));
        assertTrue(lines.contains("onSetupSuccess"));
        assertSame(GoogleBillingUtil.getInstance(), JPurchases.googleBillingUtil);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        lines = logged();
        // Answering the dialog completes the ad start, and an ad loads only after that.
        assertTrue(lines.indexOf(INIT_END) >= 0 && lines.indexOf(INIT_END) < lines.indexOf(AD_LOADED));
        assertTrue(TRPlatform.HasInterstitial("main"));

        // with the stored ad flag on, each start asks for the opening interstitial; shown once the ads are ready
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        assertEquals(SHOWN, ads());
    }

    @Test
    public void adStateIsOneAndSavingItOffStopsTheOpeningInterstitial() {
        launch();
        AppActivity.GetAdState();
        // The stored flag reaches Unity as the string 1 in one FrameworkInit.onAdMod message.
        assertEquals(List.of("FrameworkInit.onAdMod(\"1\")"), UnityPlayer.messages);
        TRActivity.SaveAdModState();
        // SaveAdModState writes isAdMod false into the saveData preferences, which the next start
        // reads.
        assertFalse(AppStart.mApp.getSharedPreferences("saveData", 0).getBoolean("isAdMod", true));
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        assertEquals(List.of(), ads());
    }

    @Test
    public void interstitialsShowWhereAskedAndTheSwitchInAfterTheHomeKey() {
        ActivityController<AppActivity> controller = launch();
        assertTrue(TRPlatform.HasInterstitial("level"));
        // One request gives one complete showing, and ShowOpenInterstitial right after gives
        // another.
        TRPlatform.ShowInterstitial("level");
        idle();
        assertEquals(SHOWN, ads());
        TRPlatform.ShowOpenInterstitial();
        idle();
        assertEquals(SHOWN, ads());

        // The home key arrives as a close-system-dialogs broadcast with reason homekey. With the
        // home interstitial switched on, the pause and resume after it show one interstitial.
        TRPlatform.SetHomeInsterstitial(true);
        AppStart.mApp.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        controller.pause().resume();
        idle();
        assertEquals(SHOWN, ads());
    }

    @Test
    public void bannerShowsAtTheTopOrBottomAndHides() {
        launch();
        assertTrue(TRPlatform.HasBanner());
        TRPlatform.ShowBannerAtTop();
        AdView banner = onContent(AdView.class);
        // Only the vertical gravity bits are compared, so any horizontal gravity passes.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        TRPlatform.ShowBannerAtBottom();
        // Moving the banner to the bottom reuses the same AdView rather than adding a second one.
        assertSame(banner, onContent(AdView.class));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        TRPlatform.HideBanner();
        assertNull(onContent(AdView.class));
    }

    @Test
    public void aWatchedVideoIsToldToUnity() {
        launch();
        assertTrue(TRPlatform.HasVideo());
        TRPlatform.ShowVideo();
        idle();
        // A finished video sends one Sdk.onFinishWatchVideo message with an empty argument.
        assertEquals(List.of("Sdk.onFinishWatchVideo(\"\")"), UnityPlayer.messages);
    }

    @Test
    public void aGiftIsToldOnceWhenTheNextInterstitialCloses() {
        launch();
        // ShowGift shows nothing itself. Only the close of the next interstitial sends the gift,
        // so the open interstitial after it sends none.
        TRPlatform.ShowGift();
        TRPlatform.ShowInterstitial("level");
        idle();
        TRPlatform.ShowOpenInterstitial();
        idle();
        // Two showings leave four lines, yet there is only one gift message.
        assertEquals(4, ads().size());
        assertEquals(List.of("Sdk.onFinishWatchGift(\"\")"), UnityPlayer.messages);
    }

    @Test
    public void aCompletedOfferTaskTellsUnityItsCoinsOnTheNextResume() throws Exception {
        ActivityController<AppActivity> controller = launch();
        assertTrue(TRPlatform.HasOffer());
        TRPlatform.ShowOffer();
        // ShowOffer starts AdActivity with view_type 2, and the page is built from that intent.
        Intent offer = started();
        assertEquals(2, offer.getIntExtra("view_type", 0));
        AdActivity page = Robolectric.buildActivity(AdActivity.class, offer).setup().get();
        // modelView is private, so reflection reads it in order to call the page's JS bridge as
        // its web page would.
        Field modelView = AdActivity.class.getDeclaredField("modelView");
        modelView.setAccessible(true);
        BaseModelView detail = (BaseModelView) modelView.get(page);
        // The task detail comes back as JSON, and offerTipEarn carries the 80 coins reported
        // later.
        JSONObject task = new JSONObject(JSBridge.callJava(detail, "OfferBridge://DetailModule/getTaskDetailData"));
        assertEquals("Earn 80", task.getString("offerTipEarn"));
        // gotoFollow starts an activity whose data names the task app's package.
        JSBridge.callJava(detail, "OfferBridge://DetailModule/gotoFollow");
        assertTrue(started().getDataString().contains("com.sellevio.turboracer"));
        controller.pause().resume();
        // Resuming while that package is not installed reports nothing.
        assertEquals(List.of(), UnityPlayer.messages);

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sellevio.turboracer";
        shadowOf(AppStart.mApp.getPackageManager()).installPackage(installed);
        // After the install, the two pause and resume cycles together send exactly one
        // Sdk.onFinishOffer carrying 80. Which cycle sends it is not fixed here.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(List.of("Sdk.onFinishOffer(\"80\")"), UnityPlayer.messages);
    }

    @Test
    public void moreGamesOpenTheirPage() {
        launch();
        assertTrue(TRPlatform.HasMore());
        TRPlatform.ShowMore();
        // More games opens AdActivity with view_type 4, the same page the parents page link opens
        // below.
        assertEquals(4, started().getIntExtra("view_type", 0));
    }

    @Test
    public void iconIsCentredOnThePointAtItsSizeAndHides() {
        launch();
        // The arguments are width 100, height 80 and centre 300,200. The margins put the top-left
        // corner at 300-100/2=250 and 200-80/2=160.
        TRPlatform.ShowIcon(100, 80, 300, 200);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) onContent(IconAdView.class).getLayoutParams();
        assertEquals(List.of(100, 80, 250, 160), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        TRPlatform.HideIcon();
        idle();
        assertNull(onContent(IconAdView.class));
    }

    @Test
    public void nativeShowsScaledIntoItsBoxAndHides() throws Exception {
        launch();
        // The native ad is not ready at once, so this polls up to 100 times with 20 ms sleeps,
        // idling each time so its callbacks run.
        for (int i = 0; i < 100 && !TRPlatform.HasNative(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(TRPlatform.HasNative());
        // Unity's width and height are the box the 320x250 design is scaled into
        int views = content().getChildCount();
        // The box is 640 by 500 at 0,100. The 320-wide design scales by 640/320=2, and 500/250
        // also gives 2.
        TRPlatform.ShowNative("main", 0, 100, 640, 500);
        // The native view is appended as the last content child.
        assertEquals(views + 1, content().getChildCount());
        View nativeAd = content().getChildAt(views);
        assertEquals(2f, nativeAd.getScaleX(), 0.001f);
        TRPlatform.HideNative();
        assertNull(nativeAd.getParent());
    }

    @Test
    public void exitScreenNoKeepsTheGameOnceAndExitQuitsIt() {
        AppActivity game = launch().get();
        TRPlatform.ShowExitDialog();
        Intent exit = started();
        // The exit screen is AdActivity with the page extra exit, and building it from the intent
        // gives access to its buttons.
        assertEquals("exit", exit.getStringExtra("page"));
        Robolectric.buildActivity(AdActivity.class, exit).setup().get().findViewById(R.id.belbeno_exitNo).performClick();
        idle();
        // No leaves the game activity running.
        assertFalse(game.isFinishing());
        // the exit screen shows once per process: the Exit answer is taken in a later one
        TRPlatform.ShowExitDialog();
        assertNull(started());

        // Clearing hasShowExit lets the screen show again, as in a new process.
        ExitAd.getInstance().hasShowExit = false;
        TRPlatform.ShowExitDialog();
        Robolectric.buildActivity(AdActivity.class, started()).setup().get().findViewById(R.id.belbeno_exitYes).performClick();
        idle();
        // Exit finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void parentsPageOpensPrivacyAndTermsBackToItselfAndMoreGames() throws Exception {
        launch();
        TRPlatform.ShowParentsMail();
        Intent intent = started();
        // ShowParentsMail opens WebViewDialog with a size extra of 0.9.
        assertEquals(0.9, intent.getDoubleExtra("size", 0), 0.001);
        WebViewDialog dialog = Robolectric.buildActivity(WebViewDialog.class, intent).setup().get();
        WebView web = dialog.findViewById(R.id.webview);
        // The forparentmail JavaScript interface is fetched from the WebView, and its methods are
        // called by reflection, as the page's script would call them.
        Object page = shadowOf(web).getJavascriptInterface("forparentmail");
        page.getClass().getMethod("privacyClickOnAndroid").invoke(page);
        idle();
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        dialog.onBackPressed();
        // Back from privacy reloads the parents page instead of closing the dialog.
        assertEquals("file:///android_asset/forparentmail.html", shadowOf(web).getLastLoadedUrl());
        page.getClass().getMethod("termsClickOnAndroid").invoke(page);
        idle();
        dialog.backClick(null);
        // backClick from terms also returns to the parents page.
        assertEquals("file:///android_asset/forparentmail.html", shadowOf(web).getLastLoadedUrl());
        page.getClass().getMethod("clickOnAndroid").invoke(page);
        idle();
        assertEquals(4, started().getIntExtra("view_type", 0));
        dialog.backClick(null);
        // On the parents page itself, backClick finishes the dialog.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aPendingVideoIsToldFirstAndAGiftWaitsForTheNextClose() {
        launch();
        TRPlatform.ShowGift();
        // A video shown after ShowGift reports only the video; the gift waits for the
        // interstitial's close.
        TRPlatform.ShowVideo();
        idle();
        assertEquals(List.of("Sdk.onFinishWatchVideo(\"\")"), UnityPlayer.messages);
        TRPlatform.ShowInterstitial("level");
        idle();
        assertEquals(List.of("Sdk.onFinishWatchVideo(\"\")", "Sdk.onFinishWatchGift(\"\")"), UnityPlayer.messages);
    }

    @Test
    public void theGamesProductListBecomesTheTableWhateverItsLength() {
        String[] given = TRPlatform.InAPP;
        try {
            LinkedList<String> ids = new LinkedList<>();
            // i <= length makes one more id than the table had, so StaticSetInApp must replace
            // InAPP with a longer array.
            for (int i = 0; i <= given.length; i++) {
                ids.add("item" + i);
            }
            TRPlatform.StaticSetInApp(ids);
            assertEquals(ids, Arrays.asList(TRPlatform.InAPP));
        } finally {
            // InAPP is static and JPurchasesTest indexes into it, so it is put back even when the
            // assert fails.
            TRPlatform.InAPP = given;
        }
    }

    @Test
    public void coppaControlComesFromTheCacheAndAnAgeUnder13IsChildDirected() {
        launch();
        // Without coppa_ctrl in the cache, judgmentDialog gives 0; with "1" cached, it gives 1.
        assertEquals(0, TRPlatform.judgmentDialog());
        AppStart.cache.put("coppa_ctrl", "1");
        assertEquals(1, TRPlatform.judgmentDialog());
        // The cache is read only after idle(). An age of 12 stores isChildDirected true, and 13
        // stores false.
        TRActivity.setAge(12);
        idle();
        assertEquals(12, AppStart.cache.getInt("age"));
        assertTrue(AppStart.cache.getBoolean("isChildDirected"));
        TRActivity.setAge(13);
        idle();
        assertFalse(AppStart.cache.getBoolean("isChildDirected"));
    }
}
