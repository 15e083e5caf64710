/*
 * Holds the config's push settings (title, rotating msgs, interval in seconds, mutex) in a
 * singleton that loadPush overwrites. hasPush checks the interval against both the last app start
 * and the last push. showPush sends the next message in turn and stores the index and time. notify
 * builds the notification for both kinds of push, each with its own id.
 */
package com.belbeno.utils.adboost.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.belbeno.utils.R;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.plugin.AppStart;
import com.common.utils.DLog;
import com.common.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The push of the config (cfg.push): messages that call the player back once interval seconds
 * have passed since the app's last start and since the last push; they take turns. Its
 * notification opens the launcher activity with the push_intent_click and push_time extras.
 */
public class Push {
    public String title;
    public List<String> msgs;
    public long interval;
    /** No optional push right after a push of its own. */
    public boolean mutex;

    private static final String CHANNEL = "belbeno_push";

    public static Push getInstance() {
        return SingletonHolder.instance;
    }

    public void loadPush(String pushJson) {
        try {
            // An empty string yields a blank Push and clears the settings, while a parse failure
            // keeps the previous ones.
            Push push = TextUtils.isEmpty(pushJson) ? new Push() : JsonUtils.fromJSON(new JSONObject(pushJson), Push.class);
            title = push.title;
            msgs = push.msgs;
            interval = push.interval;
            mutex = push.mutex;
        } catch (Exception e) {
            DLog.e("loadPush", e);
        }
    }

    public boolean hasPush() {
        // With interval 86400, for example, both the last start and the last push must be at least
        // a day old.
        return SelfConstant.pushEnable && msgs != null && !msgs.isEmpty()
                && passed(SelfConstant.APP_LAST_APP_START_TIME) && passed(SelfConstant.APP_LAST_PUSH_TIME);
    }

    public static void showPush(Context context) {
        Push push = getInstance();
        // The stored index is reduced modulo the message count. With 3 messages, a stored 4 picks
        // message 1 and then stores 2.
        int index = AppStart.cache.getInt(SelfConstant.APP_LAST_PUSH_INDEX) % push.msgs.size();
        notify(context, 1, push.title, push.msgs.get(index));
        AppStart.cache.putInt(SelfConstant.APP_LAST_PUSH_INDEX, index + 1);
        AppStart.cache.putLong(SelfConstant.APP_LAST_PUSH_TIME, System.currentTimeMillis());
    }

    /** True when interval seconds have passed since the time (ms) kept under the key. */
    boolean passed(String key) {
        // The interval is in seconds and the stored times are in milliseconds. For example,
        // interval 3600 and a gap of 3,600,000 ms passes.
        return System.currentTimeMillis() - AppStart.cache.getLong(key) >= interval * 1000;
    }

    static void notify(Context context, int id, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a notification manager or a launch intent, nothing is shown.
        if (manager == null || launch == null) {
            return;
        }
        launch.putExtra("push_intent_click", true);
        launch.putExtra("push_time", System.currentTimeMillis());
        // The request code is the notification id, so each kind of push keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT refreshes only its extras.
        PendingIntent intent = PendingIntent.getActivity(context, id, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and above the channel must exist before the notification is posted; the
            // push title serves as the channel name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Reusing the id replaces the previous notification of the same kind, and auto-cancel
        // removes it once it is tapped.
        manager.notify(id, builder.setSmallIcon(R.drawable.belbeno_placeholder).setContentTitle(title)
                .setContentText(text).setContentIntent(intent).setAutoCancel(true).build());
    }

    private static class SingletonHolder {
        private static final Push instance = new Push();
    }
}
