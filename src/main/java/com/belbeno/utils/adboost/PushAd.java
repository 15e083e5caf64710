/*
 * Shows push notifications on demand and, when online, keeps push data fresh. showPush first shows
 * any ready push, then may show an option push. It then asks BaseAgent for an info update when the
 * stored update time is stale or loading has not completed, and the update callback rebuilds
 * campaigns and push data from the cached app config. Offline, it only shows a ready push.
 */
package com.belbeno.utils.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.adboost.model.Campaign;
import com.belbeno.utils.adboost.model.OptionPush;
import com.belbeno.utils.adboost.model.Push;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.plugin.InfoUpdateCallback;

import org.json.JSONObject;

public class PushAd {
    private PushAd() {
    }

    public static PushAd getInstance() {
        return SingletonHolder.pushInstance;
    }

    public void showOptPush(Context context) {
        OptionPush.getInstance().show(context);
    }

    public void showPush(Context context) {
        if (DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            // Seconds since the last data update, so the stored value is in seconds. For example,
            // a current time of 10,000,000 ms gives 10,000 s, and a stored 6,400 gives a diff of
            // 3,600.
            long time_diff = (System.currentTimeMillis() / 1000 - AppStart.cache.getLong("update_data_time"));
            DLog.d("update time diff = " + time_diff);
            DLog.d("update push time = " + Constant.pushUpdateTime);
            boolean hadPush = pushAction(context);
            // The option push is skipped only when the mutex is set and a normal push was just
            // shown; otherwise it shows whenever one is available.
            if (!OptionPush.getInstance().hasMutex() || !hadPush) {
                if (OptionPush.getInstance().hasOptPush()) {
                    OptionPush.getInstance().show(context);
                }
            }
            if (time_diff >= Constant.pushUpdateTime || !Constant.isLoadComplete) {
                BaseAgent.updateInfo(new InfoUpdateCallback() {
                    @Override
                    public void onCall() {
                        try {
                            // The callback only reloads data from the cached "last_app_cfg" JSON
                            // and shows nothing itself. An empty cache ends it early, and any
                            // parse failure is logged.
                            String lastCfg = AppStart.cache.getString("last_app_cfg");
                            if (TextUtils.isEmpty(lastCfg)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(lastCfg);
                            Campaign.initFromJson();
                            JSONObject cfg_obj = jsonObject.optJSONObject("cfg");
                            if (cfg_obj != null) {
                                Push.getInstance().loadPush(cfg_obj.optString("push"));
                            }
                        } catch (Exception e) {
                            DLog.e(e);
                        }
                    }
                });
            }
        } else {
            pushAction(context);
        }
    }

    private boolean pushAction(Context context) {
        boolean hadPush = Push.getInstance().hasPush();
        if (hadPush) {
            Push.showPush(context);
        }
        return hadPush;
    }

    private static class SingletonHolder {
        private static final PushAd pushInstance = new PushAd();
    }
}
