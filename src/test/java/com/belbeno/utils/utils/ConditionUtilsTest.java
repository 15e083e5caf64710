/*
 * Checks how ConditionUtils judges rules. Some rules come from the app config JSON cached in
 * AppStart.cache under last_app_cfg: ad controls, named checks and the icon flag. Others are
 * clause expressions judged against an ad type, a page name and Constant.gameLevel. The cache and
 * gameLevel are static. The first test relies on nothing being cached, and the others store config
 * or set gameLevel before asserting.
 */
package com.belbeno.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbeno.utils.nads.model.AdCondition;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConditionUtilsTest {

    /**
     * Builds a condition with only its expression set, so ad() has nothing else to judge it by.
     */
    private static AdCondition condition(String expression) {
        AdCondition c = new AdCondition();
        c.expression = expression;
        return c;
    }

    @Test
    public void unconfiguredRulesBlockNothingAndMatchNothing() {
        // With nothing cached, each of these queries answers false rather than failing.
        assertFalse(ConditionUtils.adCtrl("interstitial", "home", null));
        assertFalse(ConditionUtils.checkCtrl("check_ctrl"));
        assertFalse(ConditionUtils.conditionResult());
        assertFalse(ConditionUtils.iconTemplate());
        assertFalse(ConditionUtils.app(null, "banner", "", null));
        // -1 means no condition in the list matched, and neither an empty nor a null expression
        // counts as a match.
        assertEquals(-1, ConditionUtils.ad(Arrays.asList(condition(""), condition(null)), "banner", "", null));
    }

    @Test
    public void configuredCtrlBlocksOnlyItsTypeWhereItsExpressionHolds() {
        // The config has one ctrl rule for interstitials whose expression holds on the pages
        // switchin and pause, a check named check_ctrl needing level 2 or more, and the icon flag
        // on.
        AppStart.cache.put("last_app_cfg", "{\"cfg\":{\"ctrl\":[{\"adtype\":\"interstitial\",\"expression\":\"page_in:switchin,pause\"}],"
                + "\"checks\":{\"check_ctrl\":\"level>=2\"},\"icon_template\":true}}");
        assertTrue(ConditionUtils.adCtrl("interstitial", "switchin", null));
        // A rule blocks only its own ad type, and only on a page its expression lists.
        assertFalse(ConditionUtils.adCtrl("interstitial", "home", null));
        assertFalse(ConditionUtils.adCtrl("banner", "switchin", null));
        // checkCtrl evaluates the named check against the current gameLevel, so 1 fails level>=2
        // and 2 passes it.
        Constant.gameLevel = 1;
        assertFalse(ConditionUtils.checkCtrl("check_ctrl"));
        Constant.gameLevel = 2;
        assertTrue(ConditionUtils.checkCtrl("check_ctrl"));
        assertTrue(ConditionUtils.iconTemplate());
    }

    @Test
    public void expressionsCombineClausesAndRejectUnknownOnes() {
        Constant.gameLevel = 5;
        // With &&, both clauses must hold: interstitial matches type_in, and level_end is not
        // home, so the result is true. On page home, page_out fails.
        assertTrue(ConditionUtils.app("type_in:interstitial&&page_out:home", "interstitial", "level_end", null));
        assertFalse(ConditionUtils.app("type_in:interstitial&&page_out:home", "interstitial", "home", null));
        // With ||, one clause is enough: level 5 fails level<3, but page home satisfies
        // page_in:home.
        assertTrue(ConditionUtils.app("level<3||page_in:home", "banner", "home", null));
        // A null page fails a page clause. An unknown variable (weather) or a bound that is not a
        // number (x) makes the whole expression false.
        assertFalse(ConditionUtils.app("page_in:home", "banner", null, null));
        assertFalse(ConditionUtils.app("weather==1", "banner", "home", null));
        assertFalse(ConditionUtils.app("level>=x", "banner", "home", null));
        // Clauses that need neither type nor page still hold with both passed as null.
        assertTrue(ConditionUtils.app("run>=0&&level==5", null, null, null));
        // ad() gives the index of the first matching condition. page_in:home fails on page pause
        // and type_in:banner matches, so the answer is 1 even though level>0 at index 2 also
        // holds.
        assertEquals(1, ConditionUtils.ad(Arrays.asList(condition("page_in:home"), condition("type_in:banner"), condition("level>0")), "banner", "pause", null));
    }
}
