/*
 * Decides on and sends the optional push, the notification for the next "push" self ad. It shares
 * Push's interval and mutex, and keeps its own last-sent time in the cache.
 */
package com.belbeno.utils.adboost.model;

import android.content.Context;

import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.plugin.AppStart;

/**
 * The optional push: a notification for the next "push" self ad, at most once per push interval.
 */
public class OptionPush {

    public static OptionPush getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasMutex() {
        return Push.getInstance().mutex;
    }

    public boolean hasOptPush() {
        // Needs pushes enabled, at least one eligible "push" ad, and Push's interval passed since
        // the last optional push.
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType("push")
                && Push.getInstance().passed(SelfConstant.APP_LAST_OPT_PUSH_TIME);
    }

    public void show(Context context) {
        SelfAdData ad = DataAdapter.getNextSelfAdData("push");
        if (ad == null) {
            return;
        }
        // Id 2 keeps it apart from the message push (id 1), so one never replaces the other.
        Push.notify(context, 2, ad.title, ad.sdesc);
        // The time is recorded even when notify returns early without a notification manager or
        // launch intent.
        AppStart.cache.putLong(SelfConstant.APP_LAST_OPT_PUSH_TIME, System.currentTimeMillis());
    }

    private static class SingletonHolder {
        private static final OptionPush instance = new OptionPush();
    }
}
