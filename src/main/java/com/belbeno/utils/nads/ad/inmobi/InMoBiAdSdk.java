package com.belbeno.utils.nads.ad.inmobi;

import com.common.utils.DLog;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.plugin.AppStart;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the InMobi SDK once, with the account id of the ads config, for the banner and
 * interstitial adapters that share it.
 */
public class InMoBiAdSdk {
    /**
     * Set only when init returns without throwing; a failed init leaves it false.
     */
    public static boolean init = false;

    public static void initAd() {
        try {
            InMobiSdk.init(AppStart.mApp, AdConfigService.getInstance().inmobiAccountId);
            init = true;
        } catch (Exception e) {
            DLog.e("InMoBi init error", e);
        }
    }

    public static String getErrorMsg(InMobiAdRequestStatus status) {
        // A null status still yields a message, so log calls need no null check.
        return status == null ? "unknown error" : status.getMessage();
    }
}
