/*
 * Checks how AdCtrlManager.getAdAdapter picks an ad for a type and page, together with the helpers
 * that its rules rest on: caps, show lists, load timeout, start-up delay, ctrl, weight, mutex,
 * init and load lists. start() rewrites the cached config with given cfg values and a fixed ads
 * list plus extra rule keys, re-inits SelfAgent and AdManager from it, and marks the inmobi and
 * ironsrc interstitials ready, loaded just now. chosen() reduces a choice to the network's name,
 * and before each test the map of showing ads is cleared so that no mutex carries over.
 */
package com.belbeno.utils.nads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbeno.utils.ads.common.AdType;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.ad.AdAdapter;
import com.belbeno.utils.nads.ad.self.SelfInterstitial;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.adboost.SelfAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** How AdCtrlManager chooses the ad to show, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdCtrlManagerTest {
    private AdsData ironsrc;
    private AdsData inmobi;

    /**
     * The shipped config with these cfg values and this ads part: two interstitials, the self one
     * and two banners, with the rules given; both interstitials loaded just now.
     */
    private void start(String cfg, String rules) throws Exception {
        BaseAgent.updateInfo(null);
        JSONObject config = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        JSONObject values = new JSONObject(cfg);
        // Each given key overwrites the one in "cfg", and the other cfg values are kept.
        for (java.util.Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            config.getJSONObject("cfg").put(key, values.get(key));
        }
        // rules is appended after the "data" object, so it must be empty or start with a comma.
        config.put("ads", new JSONObject("{\"data\": {"
                + "\"interstitial\": [{\"name\": \"inmobi\", \"adId\": \"im_2\", \"score\": 1},"
                + "{\"name\": \"ironsrc\", \"adId\": \"is_1\", \"score\": 2, \"current_impressions\": {\"max_impressions\": 1}},"
                + "{\"name\": \"fineadboost\", \"adId\": \"fineadboost\"}],"
                + "\"banner\": [{\"name\": \"inmobi\", \"adId\": \"im_3\"}, {\"name\": \"smaato\", \"adId\": \"sm_4\"}]}" + rules + "}"));
        AppStart.cache.put("last_app_cfg", config.toString());
        SelfAgent.initData(AppStart.mApp);
        AdManager.getInstance().initData();
        List<AdsData> all = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
        // Entries keep config order, inmobi first and ironsrc second.
        inmobi = loaded(all.get(0));
        ironsrc = loaded(all.get(1));
    }

    private static AdsData loaded(AdsData adsData) {
        // Marks the adapter ready and stamps its load time as now without a network load, so the
        // ad timeout counts from here.
        AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
        adAdapter.setAdData(adsData);
        adAdapter.ready = true;
        adsData.adLoadedTime = System.currentTimeMillis();
        return adsData;
    }

    private static String chosen(String type, String page) {
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter(type, page);
        // Null when no ad may be shown.
        return adAdapter == null ? null : adAdapter.getAdData().name;
    }

    @Before
    public void reset() {
        AdManager.getInstance().onShowMap.clear();
    }

    @Test
    public void choosesTheBestReadyAdWithinCapShowListAndTimeout() throws Exception {
        start("{}", ", \"show\": [{\"value\": \"inmobi\", \"expression\": \"page_in:pause\"}], \"ad_timeout\": 60");
        // Both are ready and ironsrc has the higher score, 2 against 1.
        assertEquals("ironsrc", chosen("interstitial", "level"));
        // the daily cap of one impression is reached
        ironsrc.current_impressions.had_impressions = 1;
        assertEquals("inmobi", chosen("interstitial", "level"));
        // the show list takes inmobi out at "pause": the self ad comes last
        assertEquals("fineadboost", chosen("interstitial", "pause"));
        // an ad loaded longer ago than ad_timeout is stale (not the self ones)
        inmobi.adLoadedTime -= 61000;
        assertEquals("fineadboost", chosen("interstitial", "level"));
        ironsrc.current_impressions.had_impressions = 0;
        ironsrc.adLoadedTime -= 61000;
        // With its count back to 0 the test expects ironsrc again, even though its load time is
        // also 61 s old.
        assertEquals("ironsrc", chosen("interstitial", "level"));
    }

    @Test
    public void startUpDelayAndCtrlRulesBlockAndWeightsRouteToTheSelfAd() throws Exception {
        // A 60 s start-up delay blocks every choice right after start.
        start("{\"delay\": 60}", "");
        assertNull(chosen("interstitial", "level"));
        // ctrl blocks interstitials at "level"; weight "0:1" at "exit" and "1:0" at "pause" decide
        // between the network and the self ad.
        start("{\"ctrl\": [{\"adtype\": \"interstitial\", \"expression\": \"page_in:level\"}]}",
                ", \"weight\": [{\"value\": \"0:1\", \"expression\": \"page_in:exit\"}, {\"value\": \"1:0\", \"expression\": \"page_in:pause\"}]");
        assertNull(chosen("interstitial", "level"));
        assertEquals("ironsrc", chosen("interstitial", "home"));
        // At "exit" the self interstitial itself is returned.
        assertSame(SelfInterstitial.getInstance(), AdCtrlManager.getInstance().getAdAdapter("interstitial", "exit"));
        assertTrue(AdConfigService.getInstance().isShowAd("interstitial", "pause"));
        // At "pause" ads may show, but the self ad may not.
        assertFalse(AdConfigService.getInstance().canShowSelfAd("interstitial", "pause"));
    }

    @Test
    public void aShowingInterstitialHoldsTheBannerBackUnlessAMutexConditionLiftsIt() throws Exception {
        start("{}", ", \"mutex\": [{\"value\": \"interstitial:banner\", \"expression\": \"page_in:main\"}]");
        AdsData banner = loaded(AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH).get(0));
        // With nothing showing, the ready banner is chosen.
        assertEquals("inmobi", chosen("banner", ""));
        // While an interstitial shows, a banner is held back except at "main", where the mutex
        // condition lifts it.
        AdManager.getInstance().onShowMap.put(AdType.TYPE_INTERSTITIAL_HASH, ironsrc);
        assertNull(chosen("banner", ""));
        assertEquals("inmobi", chosen("banner", "main"));
        // The test expects true for another interstitial while one shows, and false for a native
        // at "main".
        assertTrue(AdMutexHelper.getInstance().checkAdMutex("interstitial", ""));
        assertFalse(AdMutexHelper.getInstance().checkAdMutex("native", "main"));
        AdManager.getInstance().onShowMap.remove(AdType.TYPE_INTERSTITIAL_HASH);
        AdManager.getInstance().onShowMap.put(AdType.TYPE_NATIVE_HASH, banner);
        // A showing native does not hold a banner back at "main".
        assertFalse(AdMutexHelper.getInstance().checkAdMutex("banner", "main"));
    }

    @Test
    public void initLoadAndShowListsKeepNetworksOut() throws Exception {
        // init lists smaato, so its banner is not created; load keeps ironsrc out at "level",
        // smaato out everywhere and every network out at "pause"; show drops ironsrc and smaato
        // from level interstitials.
        start("{}", ", \"init\": [\"smaato\"], \"load\": [\"ironsrc_level\", \"smaato\", \"pause\"],"
                + " \"show\": [{\"value\": \"ironsrc, smaato\", \"expression\": \"type_in:interstitial&&page_in:level\"}]");
        List<AdsData> banners = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        assertNotNull(AdManager.getInstance().getCreatedAdAdapter(banners.get(0)));
        assertNull(AdManager.getInstance().getCreatedAdAdapter(banners.get(1)));
        AdLoadHelper load = AdLoadHelper.getInstance();
        assertFalse(load.checkLoad("interstitial", "ironsrc", "level"));
        assertTrue(load.checkLoad("interstitial", "ironsrc", "home"));
        assertFalse(load.checkLoad("interstitial", "smaato", "home"));
        assertFalse(load.checkLoad("interstitial", "inmobi", "pause"));
        assertFalse(AdShowHelper.getInstance().checkShow("interstitial", "level", "smaato"));
        assertTrue(AdShowHelper.getInstance().checkShow("interstitial", "level", "inmobi"));
        // The show rule only matches interstitials, so a banner at "level" may still use smaato.
        assertTrue(AdShowHelper.getInstance().checkShow("banner", "level", "smaato"));
    }
}
