/*
 * Drives the "more apps" wall in a WebView. onCreate loads morewall.htm, broadcasts
 * "more.displayed" keyed by unique_id, and reports a show event. onResume clears the shared
 * JSBridge config, registers MoreModule under "MoreBridge" and reloads the page. getMoreDatas
 * rebuilds the static moreList from DataAdapter and turns it into JSON. gotoMarketByMore(index)
 * indexes that same list, so an index is only meaningful against the most recent getMoreDatas
 * call. onDestroy broadcasts "more.dismissed" and reports a close event.
 */
package com.belbeno.utils.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.EncryptUtils;
import com.common.utils.ImgLoader;
import com.common.utils.JsonUtils;
import com.common.utils.jsbridge.JSBridge;
import com.belbeno.utils.R;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.AdConfig;
import com.belbeno.utils.adboost.model.ConditionStyle;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.module.MoreModule;
import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreModelView extends WebviewModelView {
	
	private Activity activity;
	private String uniqueId;
	
	/**
	 * Static, so every instance shares it; a newer wall's getMoreDatas replaces the list an older
	 * one indexes.
	 */
	private static List<SelfAdData> moreList;

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity,bundle);
		this.activity = activity;
		if (activity != null && activity.getIntent() != null)
			uniqueId = activity.getIntent().getStringExtra("unique_id");
		try {
			webView.loadUrl(getMoreUrl());
			String pkgname = AppStart.mApp.getPackageName();
			Intent intent = new Intent(pkgname + ".more.displayed:" + uniqueId);
			intent.setPackage(pkgname);
			AppStart.mApp.sendBroadcast(intent);
		} catch (Exception e) {
			DLog.e(e);
		}
		try {
			DLog.d("adboost", "more", null, "show");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("more", null, "show", null);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	@Override
	public void onResume() {
		// Clearing first leaves MoreModule as the only module, replacing anything another view
		// registered; this is redone on every resume.
		JSBridge.getConfig().clear();
    	JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
    	webView.reload();
	}
	
	public void finish() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		try {
			String pkgname = AppStart.mApp.getPackageName();
			Intent intent = new Intent(pkgname + ".more.dismissed:" + uniqueId);
			intent.setPackage(pkgname);
			AppStart.mApp.sendBroadcast(intent);
		} catch (Exception e) {
			DLog.e(e);
		}
		try {
			DLog.d("adboost", "more", null, "close");
			if (SelfConstant.hasDataAgent) {
				EventUtils.event("more", null, "close", null);
			}
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	private String getMoreUrl() {
		return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "morewall.htm";
	}
	
	public JSONObject getMoreDatas() {
		moreList = DataAdapter.getSelfAdData("more");
		String moreClassicTitleDefault = activity.getString(R.string.belbeno_more_classic_apps);
		// Picks one of two button labels with equal odds on each call.
		String defaultInstall = new Random().nextInt(2) == 0 ? activity.getString(R.string.belbeno_play_now) : activity.getString(R.string.belbeno_start_now);
		String tipFree = activity.getString(R.string.belbeno_offer_tip_free);
		JSONObject jsonObj = new JSONObject();
		ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("more");
		String moreClassicTitle = moreClassicTitleDefault;
		// A non-empty title from the "more" condition style overrides the default string.
		if (conditionStyle != null && !TextUtils.isEmpty(conditionStyle.title)) {
			moreClassicTitle = conditionStyle.title;
		}
		
		try {
			jsonObj.putOpt("moreTitle", moreClassicTitle);
			jsonObj.putOpt("installTitle", defaultInstall);
			jsonObj.putOpt("moreTipFree", tipFree);
			
			JSONArray list = new JSONArray();
			for (SelfAdData ad : moreList) {
				// Each entry starts as the whole ad serialised by JsonUtils; only its icon is then
				// replaced.
				JSONObject obj = new JSONObject(JsonUtils.toJSON(ad));
				// A failure while setting the icon still keeps the entry in the list
				try {
					if (ImgLoader.getInstance().exists(ad.iconurl)) {
						int index = ad.iconurl.lastIndexOf("/") == -1 ? 0 : ad.iconurl.lastIndexOf("/") + 1;
						String fileName = ad.iconurl.substring(index);
						obj.putOpt("icon", "file://" + Constant.publicResourceDir + EncryptUtils.encryptMD5(fileName));
					} else if (!TextUtils.isEmpty(ad.iconurl)) {
						obj.putOpt("icon", ad.iconurl);
					} else	{
						obj.putOpt("icon", "file:///android_res/drawable/belbeno_placeholder.png");
					}
				} catch (JSONException e) {
					DLog.e(e);
				}
				list.put(obj);
			}
			jsonObj.putOpt("list", list);
		} catch (JSONException e) {
			DLog.e(e);
		}
		return jsonObj;
	}
	
	public void gotoMarketByMore(int index) {
		// Indices at or above the list size, or a list that was never loaded, are ignored.
		if (moreList != null && moreList.size() > index) {
			SelfAdData ad = moreList.get(index);
	        // res must be set before gotoAction, matching what the detail view does.
	        ad.res = ad.icon;
			ActionUtils.gotoAction(activity, ad, "more");
			try {
				DLog.d("adboost", "more", null, "click==>"+ad.pkgname);
				if (SelfConstant.hasDataAgent) {
					EventUtils.event(getPlacementId(), null, "click", ad);
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
	}

	@Override
	public String getPlacementId() {
		return "more";
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
