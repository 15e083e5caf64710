/*
 * Static entry points that the bridge calls for the task detail page. Each casts the model to
 * DetailModelView and forwards to it, so any other model type throws ClassCastException.
 */
package com.belbeno.utils.adboost.module;

import com.belbeno.utils.adboost.modelview.DetailModelView;
import com.common.utils.jsbridge.JsModel;

import org.json.JSONObject;

/**
 * What taskdetail.htm calls through the bridge (OfferBridge://DetailModule/method?{args}).
 */
public class DetailModule {

    /**
     * The args are ignored by all three methods.
     */
    public static JSONObject getTaskDetailData(JsModel model, JSONObject args) {
        return ((DetailModelView) model).getTaskDetailData();
    }

    public static void gotoFollow(JsModel model, JSONObject args) {
        ((DetailModelView) model).gotoFollow();
    }

    public static void finish(JsModel model, JSONObject args) {
        ((DetailModelView) model).finish();
    }
}
