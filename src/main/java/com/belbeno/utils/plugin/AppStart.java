/*
 * Holds the process-wide state of the SDK: init stores the Application, opens the
 * preferences-backed cache, records the start time and resource directory in Constant, and builds
 * the instance that isDelay runs on. Everything here is static and set by init, so init must run
 * before mApp, cache or getInstance are used; before that they are null. The cache wraps one
 * private preferences file, reads with 0, false or null as defaults, writes in the background with
 * apply, and stores Serializable values as Base64 text of their serialized bytes.
 */
package com.belbeno.utils.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.common.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Start of the SDK in the app's process: the Application, and the persistent cache, which lives in
 * the app's private preferences and so outlasts the process.
 */
public class AppStart {
    public static Application mApp;
    public static Cache cache;
    private static AppStart instance;

    public static void init(Application app) {
        mApp = app;
        cache = new Cache(app);
        // The start time that isDelay measures against.
        Constant.appStartTime = System.currentTimeMillis();
        Constant.publicResourceDir = new File(app.getFilesDir(), "belbeno_res").getPath() + File.separator;
        instance = new AppStart();
    }

    public static AppStart getInstance() {
        return instance;
    }

    /** True while the start-up delay of the config (cfg.delay, in seconds) has not passed. */
    public boolean isDelay() {
        // Example: delay 5 with 3000 ms since init gives 3000 < 5000, so true; a missing delay
        // gives 0 and so false.
        return System.currentTimeMillis() - Constant.appStartTime < BaseAgent.getCfg().optLong("delay") * 1000;
    }

    public static class Cache {
        private final SharedPreferences prefs;

        Cache(Context context) {
            prefs = context.getSharedPreferences("belbeno_cache", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(String key) {
            return prefs.getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public int getInt(String key) {
            return prefs.getInt(key, 0);
        }

        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        public long getLong(String key) {
            return prefs.getLong(key, 0);
        }

        public String getString(String key) {
            return prefs.getString(key, null);
        }

        /**
         * Returns null both for a missing key and when the stored text cannot be read back into an
         * object, so null does not tell which.
         */
        public Object getSerializable(String key) {
            String text = prefs.getString(key, null);
            if (text == null) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                DLog.e(e);
                return null;
            }
        }

        public void put(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        public void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
        }

        /**
         * When serialization fails nothing is written, and any earlier value under the key stays.
         */
        public void putSerializable(String key, Serializable value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                DLog.e(e);
                return;
            }
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
    }
}
