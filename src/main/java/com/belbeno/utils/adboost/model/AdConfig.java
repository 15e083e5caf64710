package com.belbeno.utils.adboost.model;

import com.belbeno.utils.plugin.BaseAgent;
import com.common.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The self-ad settings of the SDK's config (its "adboost" section): the app params, the native
 * button colour and the styles per ad type. initFromJson also rebuilds the campaigns and the push.
 */
public class AdConfig {
    public String native_btn_color;
    public List<ConditionStyle> styles;
    private JSONObject params;

    private static AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Order matters: the settings are swapped first, then the campaigns are rebuilt from the same
     * cached section, then the push reloads from cfg.push.
     */
    public static void initFromJson() {
        JSONObject section = Campaign.section();
        AdConfig config = JsonUtils.fromJSON(section, AdConfig.class);
        // params is taken from the raw section, after the JSON mapping.
        config.params = section.optJSONObject("params");
        instance = config;
        Campaign.initFromJson();
        Push.getInstance().loadPush(BaseAgent.getCfg().optString("push"));
    }

    public String getAppParams(String key) {
        // No params, or a missing key, gives an empty string.
        return params == null ? "" : params.optString(key);
    }

    /** The first style of that name that applies; null when there is none. */
    public ConditionStyle getConditionStyleByName(String name) {
        if (styles != null) {
            for (ConditionStyle style : styles) {
                // Styles are tried in list order, so an earlier style that applies wins over a
                // later one of the same name.
                if (name.equals(style.name) && style.holds()) {
                    return style;
                }
            }
        }
        return null;
    }
}
