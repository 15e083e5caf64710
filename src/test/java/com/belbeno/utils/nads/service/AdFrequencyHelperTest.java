/*
 * Checks the interstitial frequency rule "start:N,len:M", the gap after a show or the app start,
 * and the load timeout. calls() makes n check() calls and resets the frequency after each one that
 * is not held, as a show would. Before each test the start, frequency and last-show maps and the
 * helper's list are cleared, since these singletons keep their state between tests.
 */
package com.belbeno.utils.nads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbeno.utils.nads.model.FrequencyCondition;
import com.belbeno.utils.plugin.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The frequency ("start:N,len:M"), gap and load-timeout rules. */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyHelperTest {
    private final AdConfigService config = AdConfigService.getInstance();

    @Before
    public void reset() {
        config.showStartMap.clear();
        config.showFrequencyMap.clear();
        config.adLastShowTimeMap.clear();
        AdFrequencyHelper.getInstance().frequencyList.clear();
    }

    /** Whether each of n calls is held back, the show resetting the count as AdManager does. */
    private List<Boolean> calls(String page, int n) {
        List<Boolean> held = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // True means the call is held back.
            boolean ctl = AdCtrlManager.getInstance().check("interstitial", page, true, false);
            if (!ctl) {
                AdCtrlManager.getInstance().resetShowFrequency("interstitial", page);
            }
            held.add(ctl);
        }
        return held;
    }

    @Test
    public void startAndLenPickTheCallsThatShow() {
        FrequencyCondition condition = new FrequencyCondition();
        condition.value = "start:3,len:2";
        condition.expression = "type_in:interstitial&&page_out:home";
        config.frequencyConditionList = Arrays.asList(condition);
        // the 3rd call shows first, then every 2nd
        assertEquals(Arrays.asList(true, true, false, true, false, true, false), calls("level", 7));
        // a place the rule leaves out is not held back
        assertEquals(Arrays.asList(false, false), calls("home", 2));
        // an unusable value holds nothing back
        condition.value = "start:x";
        assertEquals(Arrays.asList(false, false), calls("level", 2));
    }

    @Test
    public void pageInRulesCountEachPlaceOnItsOwn() {
        FrequencyCondition condition = new FrequencyCondition();
        condition.value = "start:1,len:3";
        condition.expression = "page_in:a,b";
        config.frequencyConditionList = Arrays.asList(condition);
        // The start of 1 lets a's first call show; its second is the first of a new count of 3.
        assertEquals(Arrays.asList(false, true), calls("a", 2));
        // b's first call is already past the start, so b waits a full len: held, held, shown.
        assertEquals(Arrays.asList(true, true, false), calls("b", 3));
        // a's count goes on where it stopped: its 3rd call is held and its 4th shows.
        assertEquals(Arrays.asList(true, false), calls("a", 2));
    }

    @Test
    public void theGapHoldsOnlyWithinItsSecondsOfTheLastShowOrStart() {
        AdFrequencyHelper helper = AdFrequencyHelper.getInstance();
        Constant.appStartTime = System.currentTimeMillis() - 1000;
        // 1 s after the app start, a 30 s gap holds the show back.
        assertTrue(helper.checkGap(30, "interstitial"));
        Constant.appStartTime -= 30000;
        // 31 s after the start the gap has passed.
        assertFalse(helper.checkGap(30, "interstitial"));
        config.adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 10000);
        // A show 10 s ago holds back within a 30 s gap but not within a 5 s gap.
        assertTrue(helper.checkGap(30, "interstitial"));
        assertFalse(helper.checkGap(5, "interstitial"));
    }

    @Test
    public void loadedAdsOutliveTheirTimeoutOnlyPastIt() {
        AdConfigService.ad_timeout = 60;
        AdTimeOutHelper helper = AdTimeOutHelper.getInstance();
        long now = System.currentTimeMillis();
        // A load time of 0 never counts as timed out.
        assertFalse(helper.isAdLoadedTimeOut("interstitial", 0));
        // Exactly 60 s is not past a 60 s timeout, while 62 s is.
        assertFalse(helper.isAdLoadedTimeOut("interstitial", now - 60000));
        assertTrue(helper.isAdLoadedTimeOut("interstitial", now - 62000));
    }
}
