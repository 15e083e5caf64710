package com.belbeno.utils.adboost.model;

import android.text.TextUtils;

import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.TaskUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.utils.ConditionUtils;
import com.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The self-ad data by type, as Campaign built it, and the choice among it. An ad is eligible for a
 * type and page when it serves that page (no page: all pages; a null page asks without a page
 * filter), its condition holds (none: always), its task is not done, and, for "native", its large
 * image is cached. The next ad of a type turns through the eligible ones by weight: with weights
 * 2 and 1 it gives A, A, B, A, A, B...
 */
public class DataAdapter {
    /**
     * Replaced whole by Campaign.initFromJson; a type missing from the map has no ads.
     */
    static Map<String, List<SelfAdData>> adDatas = new HashMap<>();
    /**
     * Rotation counters keyed "type/page", where a null page gives "type/null". A config reload
     * does not reset them.
     */
    private static final Map<String, Integer> turns = new HashMap<>();

    public static boolean hasAdDataByType(String type) {
        return !eligible(type, null).isEmpty();
    }

    /** Also false while there is no network, during the start-up delay, or when a cfg.ctrl rule blocks the type. */
    public static boolean hasSelfAd(String type, String page) {
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp) || AppStart.getInstance().isDelay()
                || ConditionUtils.adCtrl(type, page, null)) {
            return false;
        }
        return !eligible(type, page).isEmpty();
    }

    public static boolean hasFollowTask() {
        for (SelfAdData ad : eligible("offer", null)) {
            if ("follow".equals(ad.tasktype)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTask(String pkg) {
        return findTask(pkg) != null;
    }

    /** Takes the offer task of that package: its action runs and it is recorded to be checked. */
    public static void clickTask(String pkg, int day) {
        SelfAdData task = findTask(pkg);
        if (task != null) {
            // res marks the icon as what was shown; taskStartTime is in seconds.
            task.res = task.icon;
            task.taskStartTime = System.currentTimeMillis() / 1000;
            ActionUtils.gotoAction(AppStart.mApp, task, "offer");
        }
    }

    public static SelfAdData getNextSelfAdData(String type) {
        return getNextSelfAdData(type, null);
    }

    public static SelfAdData getNextSelfAdData(String type, String page) {
        List<SelfAdData> list = eligible(type, page);
        int total = 0;
        for (SelfAdData ad : list) {
            total += ad.weight;
        }
        // An empty eligible list, or weights that add up to 0 or less, gives no ad.
        if (total <= 0) {
            return null;
        }
        String key = type + "/" + page;
        Integer turn = turns.get(key);
        turn = turn == null ? 0 : turn;
        // The counter moves on only when there is an ad to give.
        turns.put(key, turn + 1);
        // With weights 2 and 1 the total is 3: turns 0 and 1 give A; turn 2 gives B, since 2 - 2 =
        // 0 and then 0 - 1 < 0.
        int n = turn % total;
        for (SelfAdData ad : list) {
            n -= ad.weight;
            if (n < 0) {
                return ad;
            }
        }
        return null;
    }

    /** Up to count "selfnative" ads of the page, starting one further on each call. */
    public static List<SelfAdData> getNextSelfNativeData(String page, int count) {
        List<SelfAdData> list = eligible("selfnative", page);
        List<SelfAdData> result = new ArrayList<>();
        String key = "selfnative/" + page;
        Integer turn = turns.get(key);
        turn = turn == null ? 0 : turn;
        // The counter moves on even when the list is empty.
        turns.put(key, turn + 1);
        // An empty list gives an empty result without dividing by zero. With 3 ads and count 2,
        // turn 1 gives ads 1 and 2, and turn 2 gives 2 and 0.
        for (int i = 0; i < Math.min(count, list.size()); i++) {
            result.add(list.get((turn + i) % list.size()));
        }
        return result;
    }

    public static List<SelfAdData> getSelfAdData(String type) {
        return eligible(type, null);
    }

    /** The offer tasks not yet done, at most limitNum of them when it is above 0. */
    public static List<SelfAdData> getOffer(int limitNum) {
        List<SelfAdData> offers = eligible("offer", null);
        return limitNum > 0 && offers.size() > limitNum ? offers.subList(0, limitNum) : offers;
    }

    /** The task of that day: the offers take turns, day after day. */
    public static SelfAdData getTask(int taskDay) {
        List<SelfAdData> offers = eligible("offer", null);
        // With 3 offers, day 4 gives offer 1.
        return offers.isEmpty() ? null : offers.get(taskDay % offers.size());
    }

    private static SelfAdData findTask(String pkg) {
        for (SelfAdData ad : eligible("offer", null)) {
            // A null or empty pkg never matches.
            if (!TextUtils.isEmpty(pkg) && pkg.equals(ad.pkgname)) {
                return ad;
            }
        }
        return null;
    }

    private static List<SelfAdData> eligible(String type, String page) {
        List<SelfAdData> list = new ArrayList<>();
        List<SelfAdData> all = adDatas.get(type);
        if (all == null) {
            return list;
        }
        for (SelfAdData ad : all) {
            if ((page == null || TextUtils.isEmpty(ad.page) || page.equals(ad.page))
                    && (TextUtils.isEmpty(ad.condition) || ConditionUtils.app(ad.condition, type, page, null))
                    && !TaskUtils.filterTaskData(ad)
                    && (!"native".equals(type) || ad.hasImageExists("l"))) {
                list.add(ad);
            }
        }
        return list;
    }
}
