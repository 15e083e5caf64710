/*
 * Checks BaseAgent.onCreate and AppStart's cache and start-up delay. onCreate is expected to store
 * the activity, apply the cached config and call the callback only once the main looper runs, on
 * that thread. A re-init keeps stored values, and a cfg delay of 60 s blocks until the app start
 * time is more than 60 s ago.
 */
package com.belbeno.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseAgentTest {

    @Test
    public void onCreateLoadsTheShippedConfigThenCallsBackOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final boolean[] called = new boolean[1];
        BaseAgent.onCreate(activity, new InfoUpdateCallback() {
            @Override
            public void onCall() {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                called[0] = true;
            }
        });
        // Nothing runs before the looper idles, so the callback is posted and not made directly.
        assertFalse(called[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0]);
        assertEquals(activity, BaseAgent.currentActivity);
        JSONObject cached = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        // The domain comes from the cached config's cfg part.
        assertEquals(cached.getJSONObject("cfg").getString("domain"), Constant.currentDomain);
        assertNotNull(Constant.marketInfos.get("gp").uri);
        assertTrue(Constant.isLoadComplete);
        assertTrue(AppStart.cache.getLong("update_data_time") > 0);
    }

    @Test
    public void cacheOutlastsANewStartAndStartUpDelayBlocksUntilItPasses() {
        AppStart.cache.putInt("n", 7);
        AppStart.cache.putSerializable("list", new ArrayList<>(Arrays.asList("a", "b")));
        // A config whose only value is a 60 s delay, read by the init below.
        AppStart.cache.put("last_app_cfg", "{\"cfg\":{\"delay\":60}}");
        AppStart.init(AppStart.mApp);
        // Values stored before the re-init are still there.
        assertEquals(7, AppStart.cache.getInt("n"));
        assertEquals(Arrays.asList("a", "b"), AppStart.cache.getSerializable("list"));
        // A missing key gives the default passed in.
        assertEquals(3, AppStart.cache.getInt("missing", 3));
        assertTrue(AppStart.getInstance().isDelay());
        // Moving the start back 61 s takes it past the 60 s delay.
        Constant.appStartTime -= 61000;
        assertFalse(AppStart.getInstance().isDelay());
    }
}
