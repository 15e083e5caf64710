package com.belbeno.utils.adboost.module;

import com.belbeno.utils.adboost.modelview.MoreModelView;
import com.common.utils.jsbridge.JsModel;

import org.json.JSONObject;

/**
 * What morewall.htm calls through the bridge (MoreBridge://MoreModule/method?{args}).
 */
public class MoreModule {

    /**
     * Each method casts the model to MoreModelView, so any other model view throws
     * ClassCastException. In gotoMarketByMore, a missing or non-numeric index reads as 0.
     */
    public static JSONObject getMoreDatas(JsModel model, JSONObject args) {
        return ((MoreModelView) model).getMoreDatas();
    }

    /** args: {"index": position in the page's list} */
    public static void gotoMarketByMore(JsModel model, JSONObject args) {
        ((MoreModelView) model).gotoMarketByMore(args.optInt("index"));
    }

    public static void finish(JsModel model, JSONObject args) {
        ((MoreModelView) model).finish();
    }
}
