/*
 * Wraps android.util.Log. The message-only calls use one fixed tag, while the detail overloads
 * take the caller's tag and join method, name, type and page into one line.
 */
package com.common.utils;

import android.util.Log;

/**
 * Logging of the SDK: d() writes only while the debug switch is on, e() always writes.
 */
public class DLog {
    private static final String TAG = "belbeno";
    /**
     * Static and unsynchronized, and false until setDebug is called, so every d() call is silent
     * by default.
     */
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" rather than handing null to
            // Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String adType, String page, String msg) {
        if (debug) {
            Log.d(tag, "type=" + adType + " page=" + page + " " + msg);
        }
    }

    public static void d(String tag, String method, String adName, String adType, String page, String msg) {
        if (debug) {
            Log.d(tag, method + " name=" + adName + " type=" + adType + " page=" + page + " " + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
