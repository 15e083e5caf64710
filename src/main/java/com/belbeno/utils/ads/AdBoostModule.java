/*
 * Wraps static calls into the adboost package behind one lazily created singleton, so callers
 * reach the offer check, action dispatch and exit-ad flag through a single object.
 */
package com.belbeno.utils.ads;

import com.belbeno.utils.adboost.ExitAd;
import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.adboost.utils.ActionUtils;

public class AdBoostModule {

    /**
     * The holder class loads only on the first getInstance call, so the instance is built once, on
     * demand, under class-initialization locking.
     */
    private static class SingletonHolder {
        private static final AdBoostModule instance = new AdBoostModule();
    }

    private AdBoostModule() {
    }

    public static AdBoostModule getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public void gotoAction(String adType) {
        ActionUtils.gotoAction(adType);
    }

    public boolean hasShowExit() {
        return ExitAd.getInstance().hasShowExit;
    }
}
