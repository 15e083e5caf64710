package com.belbeno.utils.adboost.model;

import android.text.TextUtils;

import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.plugin.AppStart;
import com.common.utils.DLog;
import com.common.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One campaign of the config (adboost.campaigns): the catalogue's apps (adboost.apps, by name) that
 * serve an ad type, on one page or, without a page, on all of them.
 */
public class Campaign {
    public String adtype;
    public String page;
    public List<String> apps;

    /** The server ships the page templates with the campaigns; here they ship in the assets. */
    private static final String[] TEMPLATES = {"morewall.htm", "taskdetail.htm"};

    /** Rebuilds the ad data of every type from the cached config and makes the templates ready. */
    public static void initFromJson() {
        JSONObject section = section();
        Map<String, SelfAdData> catalogue = new HashMap<>();
        // Apps are keyed by name; a later app with the same name replaces an earlier one.
        for (SelfAdData app : JsonUtils.fromJSONArray(section.optJSONArray("apps"), SelfAdData.class)) {
            catalogue.put(app.name, app);
        }
        Map<String, List<SelfAdData>> adDatas = new HashMap<>();
        // Campaigns of one adtype share one list, in config order; an app named in two campaigns
        // appears twice.
        for (Campaign campaign : JsonUtils.fromJSONArray(section.optJSONArray("campaigns"), Campaign.class)) {
            List<SelfAdData> list = adDatas.get(campaign.adtype);
            if (list == null) {
                list = new ArrayList<>();
                adDatas.put(campaign.adtype, list);
            }
            for (String name : campaign.apps) {
                SelfAdData app = catalogue.get(name);
                // Names missing from the catalogue are skipped.
                if (app != null) {
                    // Each campaign gets its own copy, so the adtype and page set here touch
                    // neither the catalogue entry nor other campaigns.
                    SelfAdData ad = (SelfAdData) app.clone();
                    ad.adtype = campaign.adtype;
                    ad.page = campaign.page;
                    ad.cacheImage();
                    list.add(ad);
                }
            }
        }
        // The map is replaced whole, not edited in place.
        DataAdapter.adDatas = adDatas;
        prepareTemplates();
    }

    /** The "adboost" section of the config cached under "last_app_cfg"; empty when there is none. */
    static JSONObject section() {
        // An empty or unreadable cache, or one without "adboost", falls back to an empty section,
        // so callers never get null.
        String text = AppStart.cache.getString("last_app_cfg");
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject section = new JSONObject(text).optJSONObject("adboost");
                if (section != null) {
                    return section;
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return new JSONObject();
    }

    private static void prepareTemplates() {
        File dir = new File(AppStart.mApp.getFilesDir(), "belbeno_template");
        dir.mkdirs();
        byte[] buffer = new byte[8192];
        for (String name : TEMPLATES) {
            try (InputStream in = AppStart.mApp.getAssets().open("belbeno/" + name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                DLog.e("template " + name, e);
                // The first failed copy stops the loop, and upZipTemplatePath keeps its earlier
                // value.
                return;
            }
        }
        // Set only after every template has been copied.
        SelfConstant.upZipTemplatePath = dir.getPath();
    }
}
