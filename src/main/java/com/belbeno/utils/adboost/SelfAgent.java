/*
 * Static entry point the host app calls from its activity lifecycle and UI to run the
 * self-promotion ad system. onCreate does one-time setup, onResume reports push-opened launches
 * and checks tasks, and the show and has methods gate offer, more, push, native, icon and exit
 * ads. Each gated has method first runs adCtrl, which blocks ads when offline, during the start
 * delay or under the configured policy, and only then asks the data layer. Settings such as push
 * enablement and coin currency live in SelfConstant fields and the AppStart cache.
 */
package com.belbeno.utils.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.common.utils.MiscUtils;
import com.belbeno.utils.adboost.listener.ExitListener;
import com.belbeno.utils.adboost.listener.IconClickListener;
import com.belbeno.utils.adboost.model.AdConfig;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.NativeAdData;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.receiver.PackageReceiver;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.adboost.utils.TaskUtils;
import com.belbeno.utils.data.DataAgent;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.TaskActiveListener;
import com.belbeno.utils.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {
    /**
     * Set by setTaskActivedListener; public and static, so any code can read it.
     */
    public static TaskActiveListener activeListener;
    /**
     * Set on the first onCreate call, even when that call then returns because the cache is
     * missing, so setup never runs twice in one process.
     */
    private static boolean isInit;
    private static PackageReceiver packageReceiver;
    /**
     * The push_time of the last notification launch already reported, so onResume counts a given
     * launch once.
     */
    private static long lastPushTime;

    private static void installReferrer(final Context context) {
        // A stored flag means the referrer was already reported. It is set only after a successful
        // read, so failed attempts retry on a later app start.
        if (AppStart.cache.getBoolean("install_referrer")) {
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context)
                .build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        HashMap<String, String> map = new HashMap<>();
                        // The referrer is parsed as a query string, and only pieces with exactly
                        // one "=" are kept. So "utm_source=a&utm_medium=b" gives two entries,
                        // while "x" or "a=b=c" is dropped.
                        String[] keyValues = referrer.split("&");
                        for (String kv : keyValues) {
                            String[] kvs = kv.split("=");
                            if (kvs.length == 2) {
                                map.put(kvs[0], kvs[1]);
                            }
                        }
                        // If nothing parsed, the string is split again on the percent-encoded
                        // separators, for referrers that arrive still URL-encoded.
                        if (map.size() == 0) {
                            keyValues = referrer.split("%26");
                            for (String kv : keyValues) {
                                String[] kvs = kv.split("%3D");
                                if (kvs.length == 2) {
                                    map.put(kvs[0], kvs[1]);
                                }
                            }
                        }
                        // Keys that were not present are passed as null.
                        DataAgent.trackGoogleEvent(map.get("utm_source"),
                                map.get("utm_medium"),
                                map.get("utm_term"),
                                map.get("utm_content"),
                                map.get("utm_campaign"));
                        AppStart.cache.putBoolean("install_referrer", true);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The connection is ended for every response code, not only OK.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    public static void onCreate(final Activity context) {
        if (!isInit) {
            isInit = true;
            // Because isInit is already true, returning here also skips IconManager.onCreate for
            // this call; later calls reach only that line.
            if (AppStart.cache == null) {
                if (DLog.isDebug()) {
                    DLog.d("AppStart.cache is null -> return!");
                }
                return;
            }
            try {
                installReferrer(context);
            } catch (Exception e) {
                DLog.e(e);
            }
            AppStart.cache.putLong("last_app_start_time", System.currentTimeMillis());
            int appPushEnable = AppStart.cache.getInt("app_push_enable");
            // A value of 0 means it was never set, which leaves SelfConstant's default.
            // setPushEnable stores 1 for on and 2 for off, so 2 here yields false.
            if (appPushEnable > 0) {
                SelfConstant.pushEnable = (appPushEnable == 1);
            }
            Intent intent = context.getIntent();
            if (intent != null) {
                // Records whether this launch came from a push notification click.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click", false);
                DLog.d("from notify = " + (SelfConstant.hasPushInterstitial));
            }
            TaskUtils.initTaskData();
            try {
                // Derives the data agent's class name from this package, so "x.utils.adboost"
                // becomes "x.utils.data.DataAgent". That class is then looked up to set
                // hasDataAgent.
                String data_agent_str = SelfAgent.class.getPackage().getName().replace("adboost", "data.DataAgent");
                if (MiscUtils.checkClass(data_agent_str)) {
                    SelfConstant.hasDataAgent = true;
                }
            } catch (Exception e) {
                DLog.e(e);
            }
            // Built with the application object rather than the activity passed in.
            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }
        // Runs on every onCreate call after the first-time block, not only on the first.
        IconManager.getInstance().onCreate(context);
    }

    public static void initData(Context context) {
        AdConfig.initFromJson();
    }

    public static void onResume(Activity context) {
        TaskUtils.checkTask(null);
        Intent intent = context.getIntent();
        if (intent != null) {
            // getIntent returns the same intent across resumes, so the push_time comparison fires
            // eventPush(2) once for a launch with push_time 500, however often the activity
            // resumes. A zero time is never reported.
            boolean isPush = intent.getBooleanExtra("push_intent_click", false);
            long pushTime = intent.getLongExtra("push_time", 0);
            if (isPush && pushTime != 0 && pushTime != lastPushTime) {
                DLog.d("pushEvent: 2222222222");
                EventUtils.eventPush(2);
                lastPushTime = pushTime;
            }
        }
    }

    public static void onDestroy(Activity context) {
        IconManager.getInstance().onDestroy(context);
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        activeListener = listener;
    }

    public static void showOffer(int taskDay) {
        try {
            // hasOffer applies adCtrl before the offer check, so a blocked or unavailable offer
            // just logs and returns.
            if (!hasOffer(taskDay)) {
                DLog.d("task !hasOffer");
                return;
            }
            OfferAd.getInstance().show(taskDay);
        } catch (Exception e) {
            DLog.e("showOffer error", e);
        }
    }

    public static boolean hasOffer() {
        return hasOffer(0);
    }

    public static boolean hasOffer(int taskDay) {
        // adCtrl returns true when ads are blocked, so true here means no offer.
        boolean result = adCtrl("offer", null);
        if (result) {
            return false;
        }
        return OfferAd.getInstance().hasOffer(taskDay);
    }

    public static void showMore() {
        try {
            if (hasMore()) {
                MoreAd.getInstance().show();
            }
        } catch (Exception e) {
            DLog.e("showMore error", e);
        }
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }

    public static void showPush(Context context) {
        try {
            if (!hasPush()) {
                return;
            }
            // Gated on regular push data, yet what is shown is the option push through
            // PushAd.showOptPush.
            PushAd.getInstance().showOptPush(context);
        } catch (Exception e) {
            DLog.e("showPush error", e);
        }
    }

    private static boolean hasPush() {
        boolean result = adCtrl("push", null);
        if (result) {
            return false;
        }
        return DataAdapter.hasAdDataByType("push");
    }

    public static boolean hasFollowTask() {
        // Follow tasks, like the per-package tasks below, are gated under the "offer" ad type.
        boolean result = adCtrl("offer", null);
        if (result) {
            return false;
        }
        return DataAdapter.hasFollowTask();
    }

    public static boolean hasTask(String pkg) {
        boolean result = adCtrl("offer", null);
        if (result) {
            return false;
        }
        return DataAdapter.hasTask(pkg);
    }

    public static void clickTask(String pkg, int day) {
        DataAdapter.clickTask(pkg, day);
    }

    public static NativeAdData getNativeAdData(String page) {
        // Returns null when blocked; otherwise it always builds a NativeAdData around whatever
        // getNextSelfAdData returns.
        boolean result = adCtrl("native", page);
        if (result) {
            return null;
        }
        SelfAdData nativeData = DataAdapter.getNextSelfAdData("native");
        NativeAdData nad = new NativeAdData();
        nad.setSelfAdData(nativeData, "native");
        return nad;
    }

    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }

    public static List<NativeAdData> getSelfNativeAdData(String page, int count) {
        // The control check uses the "selfnative" type with a null page, not the page argument.
        // Null means blocked, while an empty list means no data came back.
        boolean result = adCtrl("selfnative", null);
        if (result) {
            return null;
        }
        List<SelfAdData> nativeDatas = DataAdapter.getNextSelfNativeData(page, count);
        List<NativeAdData> nads = new ArrayList<>();
        if (nativeDatas != null) {
            for (SelfAdData ad : nativeDatas) {
                NativeAdData nad = new NativeAdData();
                nad.setSelfAdData(ad, "selfnative");
                nads.add(nad);
            }
        }
        return nads;
    }

    /**
     * Returns true to block. The checks run in order (network, start delay, then the
     * ConditionUtils policy for this type and page), and the first that fires wins.
     */
    private static boolean adCtrl(String adType, String page) {
        //没有网络
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            DLog.d(adType + " page=" + page + " net connection is disabled");
            return true;
        }
        //时延
        if (AppStart.getInstance().isDelay()) {
            return true;
        }
        //策略
        boolean isControl = ConditionUtils.adCtrl(adType, page, null);
        if (isControl) {
            return true;
        }
        return false;
    }

    public static void setOfferNotShowCoins() {
        SelfConstant.showCoins = false;
    }

    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }

    public static void setCoinCurrency(float exchange) {
        SelfConstant.exchange = exchange;
    }

    public static void setPushEnable(boolean enable) {
        // Persisted as 1 or 2, so onCreate, which only applies positive values, can tell a saved
        // false from no setting.
        SelfConstant.pushEnable = enable;
        AppStart.cache.putInt("app_push_enable", enable ? 1 : 2);
    }

    public static void setCoinUnit(String name) {
        SelfConstant.currencyUnit = name;
    }

    public static String getOnlineParam(String key) {
        return AdConfig.getInstance().getAppParams(key);
    }

    public static boolean getCheckCtrl() {
        // Uses the default control id "check_ctrl".
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String id) {
        return ConditionUtils.checkCtrl(id);
    }

    public static boolean getCheckResult() {
        return ConditionUtils.conditionResult();
    }

    public static void exeActiveTaskReward(TaskActiveListener listener) {
        TaskUtils.checkTask(listener);
    }

    public static void exeActiveTaskReward() {
        TaskUtils.checkTask(null);
    }

    public static void hideIcon(final Activity activity) {
        // Runs on the activity's UI thread, and failures from IconManager are logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IconManager.getInstance().hideIcon();
                } catch (Exception e) {
                    DLog.e("hideIcon error", e);
                }
            }
        });
    }

    public static void showIcon(final Activity activity, final int left, final int top, final int right, final int bottom, final IconClickListener listener) {
        try {
            // hasIcon is checked on the calling thread before anything is posted, so no work is
            // queued when there is no icon.
            if (hasIcon()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IconManager.getInstance().showIcon(activity, left, top, right, bottom, listener);
                    }
                });
            }
        } catch (Exception e) {
            DLog.e("showIcon error", e);
        }
    }

    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

    public static void iconClick() {
        try {
            IconAdView.adClick();
        } catch (Exception e) {
            DLog.e("iconClick error", e);
        }
    }

    public static void showExit(final Activity activity, final ExitListener listener) {
        DLog.d("hasShowExit=" + ExitAd.getInstance().hasShowExit);
        // Once the exit ad has been shown, this returns without calling the listener.
        if (ExitAd.getInstance().hasShowExit) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the activity is finishing, the ad is skipped and onExit is called
                    // straight away, so the caller's exit path still runs.
                    if (activity == null || activity.isFinishing()) {
                        if (listener != null) {
                            listener.onExit();
                        }
                        return;
                    }
                    // The listener is attached before show so the exit ad's callbacks reach it.
                    ExitAd.getInstance().setAdListener(listener);
                    ExitAd.getInstance().show();
                } catch (Exception e) {
                    DLog.e("showExit error", e);
                }
            }
        });
    }
}
