/*
 * Reads the FACEBOOK_SWITCH manifest flag and logs it in debug builds; no Facebook SDK call is
 * made here.
 */
package com.belbeno.utils.data.analysis.platform;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.plugin.AppStart;

/**
 * facebook统计
 *
 */

public class FacebookPla {
    public static void applicationOnCreate() {
        boolean switchOn = AppUtils.getMetaDataBoolean(AppStart.mApp, "FACEBOOK_SWITCH");
        if (DLog.isDebug()) {
            DLog.d("FacebookPla switch==>" + switchOn);
        }
    }
}
