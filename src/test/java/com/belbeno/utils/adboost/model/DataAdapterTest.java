/*
 * Checks DataAdapter's selection rules by writing SelfAdData lists straight into its static
 * adDatas map and reading what the getters return. One test covers weighted rotation within a
 * type, the page and level filters, and unknown types. The other covers offers chosen by day,
 * offer lists by argument, and native ads that need a cached large image.
 */
package com.belbeno.utils.adboost.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbeno.utils.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    @Test
    public void nextAdTurnsByWeightAmongTheAdsOfItsTypePageAndCondition() {
        SelfAdData a = ad("a", 2, null, null);
        SelfAdData b = ad("b", 1, null, null);
        SelfAdData never = ad("never", 0, null, null);
        SelfAdData exitOnly = ad("exit", 1, "exit", null);
        SelfAdData late = ad("late", 1, null, "level>=5");
        // Replacing the static map gives each test a known data set and drops whatever was loaded
        // before.
        DataAdapter.adDatas = new HashMap<>();
        DataAdapter.adDatas.put("weighted", new ArrayList<>(Arrays.asList(a, never, b)));
        DataAdapter.adDatas.put("paged", new ArrayList<>(Arrays.asList(exitOnly, late)));

        List<String> picks = new ArrayList<>();
        // Weights 2, 0 and 1 give a repeating cycle of three picks, a, a and b; the zero-weight ad
        // is never chosen.
        for (int i = 0; i < 6; i++) {
            picks.add(DataAdapter.getNextSelfAdData("weighted").name);
        }
        assertEquals(Arrays.asList("a", "a", "b", "a", "a", "b"), picks);
        // An unknown type yields null from the next-ad call and an empty list, not null, from
        // getSelfAdData.
        assertNull(DataAdapter.getNextSelfAdData("other"));
        assertTrue(DataAdapter.getSelfAdData("other").isEmpty());

        Constant.gameLevel = 0;
        // At level 0 the exit ad is held to the exit page and the level>=5 ad fails its condition,
        // so level_end gets nothing.
        assertNull(DataAdapter.getNextSelfAdData("paged", "level_end"));
        assertEquals("exit", DataAdapter.getNextSelfAdData("paged", "exit").name);
        assertTrue(DataAdapter.hasSelfAd("paged", "exit"));
        assertFalse(DataAdapter.hasSelfAd("paged", "level_end"));
        // Level 5 meets level>=5; the level is set back to 0 afterwards so later tests start from
        // there.
        Constant.gameLevel = 5;
        assertEquals("late", DataAdapter.getNextSelfAdData("paged", "level_end").name);
        Constant.gameLevel = 0;
    }

    @Test
    public void offersTakeTurnsByDayAndNativeNeedsItsLargeImageCached() throws Exception {
        SelfAdData withImage = ad("pic", 1, null, null);
        SelfImageInfo image = new SelfImageInfo();
        image.imgtype = "l";
        image.imgurl = "file:///android_asset/belbeno/img_farm.png";
        withImage.img.add(image);
        DataAdapter.adDatas = new HashMap<>();
        DataAdapter.adDatas.put("offer", new ArrayList<>(Arrays.asList(ad("day0", 1, null, null), ad("day1", 1, null, null))));
        DataAdapter.adDatas.put("native", new ArrayList<>(Arrays.asList(withImage)));

        // The picks fit the day taken modulo the offer count: day 1 gives day1, and day 2 wraps
        // round to day0.
        assertEquals("day1", DataAdapter.getTask(1).name);
        assertEquals("day0", DataAdapter.getTask(2).name);
        // Argument 1 is expected to give one offer, and argument 0 both.
        assertEquals(1, DataAdapter.getOffer(1).size());
        assertEquals(2, DataAdapter.getOffer(0).size());
        // Native data is not available until its l-type image has been cached.
        assertFalse(DataAdapter.hasAdDataByType("native"));
        withImage.cacheImage();
        // cacheImage finishes asynchronously, so the check polls for up to about 2 seconds.
        for (int i = 0; i < 100 && !DataAdapter.hasAdDataByType("native"); i++) {
            Thread.sleep(20);
        }
        assertTrue(DataAdapter.hasAdDataByType("native"));
    }

    /**
     * Builds an ad with no images; a null page and condition put no limit on where or when it
     * shows.
     */
    private static SelfAdData ad(String name, int weight, String page, String condition) {
        SelfAdData ad = new SelfAdData();
        ad.name = name;
        ad.weight = weight;
        ad.page = page;
        ad.condition = condition;
        return ad;
    }
}
