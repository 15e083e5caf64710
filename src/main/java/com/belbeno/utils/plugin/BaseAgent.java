/*
 * Tracks the foreground activity and loads the SDK config. onCreate records the activity,
 * registers a lifecycle watcher once per Application, then calls updateInfo. updateInfo copies the
 * bundled asset into the cache, stamps the update time, applies the cfg fields to Constant and
 * posts the callback to the main thread. getCfg parses the cached text lazily and reuses the
 * result until that text changes, while the watcher moves currentActivity on create and resume and
 * clears it when that activity is destroyed.
 */
package com.belbeno.utils.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.utils.DLog;
import com.common.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Start of the SDK for an activity: it keeps the activity in front and loads the SDK's config.
 * The config is the server's answer, which ships with the app as the asset app_cfg.json; it is
 * kept in AppStart.cache under "last_app_cfg" ({"cfg": {...}, "adboost": {...}, "ads": {...}}).
 */
public class BaseAgent {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Activity currentActivity;
    static final String CONFIG_ASSET = "app_cfg.json";
    /**
     * The Application the watcher is registered on; comparing against it keeps repeated onCreate
     * calls from adding more watchers.
     */
    private static Application watched;
    private static String parsedText;
    private static JSONObject parsedCfg = new JSONObject();

    public static void onCreate(Activity activity, InfoUpdateCallback callback) {
        currentActivity = activity;
        if (watched != AppStart.mApp) {
            watched = AppStart.mApp;
            AppStart.mApp.registerActivityLifecycleCallbacks(new ActivityWatcher());
        }
        updateInfo(callback);
    }

    /** Loads the config into the cache and applies it, then calls back on the main thread. */
    public static void updateInfo(final InfoUpdateCallback callback) {
        try (InputStream in = AppStart.mApp.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is stored unparsed; invalid JSON only shows up later, when getCfg falls
            // back to an empty object.
            AppStart.cache.put("last_app_cfg", out.toString(StandardCharsets.UTF_8.name()));
            // Stored in seconds, unlike the millisecond appStartTime.
            AppStart.cache.putLong("update_data_time", System.currentTimeMillis() / 1000);
            applyCfg(getCfg());
            // Set only when the asset was read; on an IOException the cache keeps its previous
            // text and the flag is left as it was.
            Constant.isLoadComplete = true;
        } catch (IOException e) {
            DLog.e("config load failed", e);
        }
        // The callback runs even when loading failed, and it is posted to the main looper, so it
        // never runs inside this call.
        if (callback != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCall();
                }
            });
        }
    }

    /** The "cfg" object of the cached config; empty when there is none. */
    public static synchronized JSONObject getCfg() {
        // Synchronized because parsedText and parsedCfg change together; before AppStart.init
        // there is no cache, and the result is a fresh empty object.
        String text = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
        // Re-parses only when the cached text differs from the last text parsed; parsedText is set
        // even after a parse failure, so bad text is not parsed again.
        if (text != null && !text.equals(parsedText)) {
            try {
                JSONObject cfg = new JSONObject(text).optJSONObject("cfg");
                parsedCfg = cfg != null ? cfg : new JSONObject();
            } catch (JSONException e) {
                DLog.e(e);
                parsedCfg = new JSONObject();
            }
            parsedText = text;
        }
        // With no cached text the result is a new empty object, not the last parsed one, so a
        // removed config is not served from memory.
        return text == null ? new JSONObject() : parsedCfg;
    }

    private static void applyCfg(JSONObject cfg) {
        Constant.currentDomain = cfg.optString("domain", null);
        Constant.pubid = cfg.optString("pubid", null);
        Constant.pushUpdateTime = cfg.optLong("push_update_time");
        JSONObject markets = cfg.optJSONObject("markets");
        Map<String, MarketInfo> infos = new HashMap<>();
        if (markets != null) {
            // Each market key maps to its object read as MarketInfo; a key whose value is not an
            // object gives null from optJSONObject.
            for (Iterator<String> it = markets.keys(); it.hasNext(); ) {
                String name = it.next();
                infos.put(name, JsonUtils.fromJSON(markets.optJSONObject(name), MarketInfo.class));
            }
        }
        // A new map replaces the old one, so markets dropped from the config disappear.
        Constant.marketInfos = infos;
    }

    private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only if the destroyed activity is still the current one, so a later activity
            // that has already resumed is kept.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
