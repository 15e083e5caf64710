package com.belbeno.utils.nads.service;

import android.util.SparseArray;

import com.common.utils.DLog;
import com.common.utils.JsonUtils;
import com.common.utils.LocalUtils;
import com.belbeno.utils.nads.AdManager;
import com.belbeno.utils.nads.model.AdCondition;
import com.belbeno.utils.nads.model.AdDelay;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.model.FrequencyCondition;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.utils.ConditionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**************************************************************
* 广告配置: the "ads" part of the config, and the counters of the rules
**************************************************************/
public class AdConfigService {

    private AdConfigService() {}

    private static class SingletonHolder {
        private static final AdConfigService instance = new AdConfigService();
    }

    public static AdConfigService getInstance() {
        return SingletonHolder.instance;
    }

    /** 0: a 320x50 dp banner; else a full-width one as high as AdSize.adSize. */
    public static int banner_style;
    /** Seconds a loaded ad stays good. */
    public static int ad_timeout = 3600;
    /** Seconds a load may take before it counts as failed. */
    public static int load_timeout = 30;

    /** The entries of each ad type (by the type's hash), in config order. */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();
    /** The entries by the hash of name + instance (the ad id's second part) + type. */
    public SparseArray<AdsData> adDatas_AdIds = new SparseArray<>();
    public String ironsourceAppKey;
    public String inmobiAccountId;
    public ArrayList<String> adLoadValueList = new ArrayList<>();
    public List<String> adInitValueList = new ArrayList<>();
    public List<FrequencyCondition> frequencyConditionList = new ArrayList<>();
    public List<AdCondition> adMutexConditionList = new ArrayList<>();
    public List<AdCondition> adShowConditionList = new ArrayList<>();
    private List<AdCondition> adWeightConditionList = new ArrayList<>();
    private AdDelay adDelay;

    public Map<String, Long> adLastShowTimeMap = new HashMap<>();
    public SparseArray<Integer> showStartMap = new SparseArray<>();
    public SparseArray<Integer> showFrequencyMap = new SparseArray<>();

    /** Reads the "ads" part of the cached config and starts the rules' counters afresh. */
    public void initData() {
        JSONObject ads = null;
        try {
            // A missing or unparsable config falls back to an empty object, so every field below
            // takes its default.
            ads = new JSONObject(AppStart.cache.getString("last_app_cfg")).optJSONObject("ads");
        } catch (Exception e) {
            DLog.e("NGAds ads config error", e);
        }
        if (ads == null) {
            ads = new JSONObject();
        }
        banner_style = ads.optInt("banner_style");
        // The defaults match the field initialisers, so a config without these keys resets them to
        // 3600 and 30 seconds.
        ad_timeout = ads.optInt("ad_timeout", 3600);
        load_timeout = ads.optInt("load_timeout", 30);
        // null, not an empty string, when the key is absent.
        ironsourceAppKey = ads.optString("ironsource_appkey", null);
        inmobiAccountId = ads.optString("inmobi_account", null);
        adInitValueList = strings(ads.optJSONArray("init"));
        adLoadValueList = strings(ads.optJSONArray("load"));
        adShowConditionList = JsonUtils.fromJSONArray(ads.optJSONArray("show"), AdCondition.class);
        adMutexConditionList = JsonUtils.fromJSONArray(ads.optJSONArray("mutex"), AdCondition.class);
        adWeightConditionList = JsonUtils.fromJSONArray(ads.optJSONArray("weight"), AdCondition.class);
        frequencyConditionList = JsonUtils.fromJSONArray(ads.optJSONArray("frequency"), FrequencyCondition.class);
        JSONObject delay = ads.optJSONObject("delay");
        // Stays null without a "delay" object, so getAdDelay can return null.
        adDelay = delay == null ? null : JsonUtils.fromJSON(delay, AdDelay.class);
        // Both maps are cleared before refilling, so entries of an earlier config do not survive a
        // reload.
        allAdDatas.clear();
        adDatas_AdIds.clear();
        JSONObject data = ads.optJSONObject("data");
        // A missing "data" object gives no iterator, and the loop runs zero times.
        for (Iterator<String> it = data == null ? null : data.keys(); it != null && it.hasNext(); ) {
            String type = it.next();
            ArrayList<AdsData> list = JsonUtils.fromJSONArray(data.optJSONArray(type), AdsData.class);
            for (AdsData adsData : list) {
                // The type comes from the data key and overrides any type given in the entry.
                adsData.type = type;
                // String.valueOf turns a null adId into "null", which has no underscore, so it is
                // keyed with instance "0".
                String[] ids = String.valueOf(adsData.adId).split("_");
                // Name "inmobi", adId "inmobi_main" and type "banner" key by the hash of
                // "inmobimainbanner"; a later entry with the same key replaces the earlier one.
                adDatas_AdIds.put((adsData.name + (ids.length >= 2 ? ids[1] : "0") + type).hashCode(), adsData);
            }
            allAdDatas.put(type.hashCode(), list);
        }
        // Every reload also empties the show times and the start and frequency counters.
        adLastShowTimeMap.clear();
        showStartMap.clear();
        showFrequencyMap.clear();
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The weights of platform and self ads ("platform:self") of the first weight rule that holds;
     * platform ads only where none holds.
     */
    public int[] getAdWeightArray(String key, String adplace) {
        // -1 means no weight rule holds.
        int index = ConditionUtils.ad(adWeightConditionList, key, adplace, null);
        // Platform weight 1, self weight 0.
        int[] weights = {1, 0};
        if (index != -1) {
            String[] values = adWeightConditionList.get(index).value.split(":");
            // A value with one field sets only the platform weight ("3" gives {3, 0}); extra
            // fields are ignored, and a non-number throws NumberFormatException.
            for (int i = 0; i < weights.length && i < values.length; i++) {
                weights[i] = Integer.parseInt(values[i].trim());
            }
        }
        return weights;
    }

    /** Whether platform ads go first here: drawn by the weights when both have one. */
    public boolean isShowAd(String key, String adplace) {
        int[] weights = getAdWeightArray(key, adplace);
        // When either weight is below 1 there is no draw, and platform ads go first only if their
        // weight is at least 1.
        if (weights[0] < 1 || weights[1] < 1) {
            return weights[0] >= 1;
        }
        // The draw is taken over the sum of both weights; with "3:1" it is over 4 and compared
        // against 3.
        return LocalUtils.getRandomNumber(weights[0] + weights[1]) < weights[0];
    }

    public boolean canShowSelfAd(String key, String adplace) {
        return getAdWeightArray(key, adplace)[1] >= 1;
    }

    /** The values ("a,b") of the first condition that holds here, split; empty when none holds. */
    public ArrayList<String> getAdConditionVaules(List<AdCondition> conditions, String key, String adplace) {
        ArrayList<String> values = new ArrayList<>();
        int index = ConditionUtils.ad(conditions, key, adplace, null);
        // A holding rule with no value counts as none.
        if (index != -1 && conditions.get(index).value != null) {
            for (String value : conditions.get(index).value.split(",")) {
                // Each part is trimmed: "a, b" gives "a" and "b".
                values.add(value.trim());
            }
        }
        return values;
    }

    public AdDelay getAdDelay() {
        return adDelay;
    }

    /** 1 when a video is ready for the page, else 2 when a self offer task is, else 0. */
    public int hasVideoOrTask(String page) {
        if (AdManager.getInstance().hasVideo(page)) {
            return 1;
        }
        // The self-ads module may be absent, and then only a ready video gives a non-zero answer.
        return AdManager.sAdBoostModule != null && AdManager.sAdBoostModule.hasOffer() ? 2 : 0;
    }
}
