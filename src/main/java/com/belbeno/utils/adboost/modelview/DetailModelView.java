/*
 * Drives an offer detail page in a WebView. onCreate loads taskdetail.htm from the unzipped
 * template path, registers DetailModule on the shared JSBridge config under the "OfferBridge"
 * protocol, and broadcasts an "offer.displayed" intent keyed by the unique_id extra.
 * getTaskDetailData fetches the task from DataAdapter on first use and builds the JSON for the
 * page. gotoFollow stamps the start time and launches the task action. onDestroy broadcasts
 * "offer.dismissed" and reports a close event.
 */
package com.belbeno.utils.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.EncryptUtils;
import com.common.utils.ImgLoader;
import com.common.utils.jsbridge.JSBridge;
import com.belbeno.utils.R;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.module.DetailModule;
import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailModelView extends WebviewModelView {
	
	private Activity activity;
	/**
	 * Null until getTaskDetailData loads it; gotoFollow does nothing before then.
	 */
	private SelfAdData task;
	private String uniqueId;
	
	/**
	 * Static, so the most recently opened detail view sets the day for all instances.
	 */
	private static int taskDay;

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		this.activity = activity;
		if (activity != null && activity.getIntent() != null) {
			// Without the extra, uniqueId is null and the broadcast actions end in the text
			// "null".
			this.uniqueId = activity.getIntent().getStringExtra("unique_id");
			taskDay = activity.getIntent().getIntExtra("ad_task_type", 0);
		}
		try {
			webView.loadUrl(getDetailUrl());
			
			// The bridge config is shared, so it is cleared first; afterwards only DetailModule is
			// registered under OfferBridge.
			JSBridge.getConfig().clear();
			JSBridge.getConfig().setProtocol("OfferBridge").registerModule(DetailModule.class);
			
		    if (activity != null) {
		        String pkgname = activity.getPackageName();
		        Intent intent = new Intent(pkgname + ".offer.displayed:"+ uniqueId);
		        // Setting the package limits delivery to receivers inside this app.
		        intent.setPackage(pkgname);
		        activity.sendBroadcast(intent);
		    }
		} catch (Exception e) {
			DLog.e(e);
		}
	}
	
	@Override
	public boolean onBackPressed() {
	    return true;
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
            Intent intent = new Intent(pkgname + ".offer.dismissed:"+ uniqueId);
            intent.setPackage(pkgname);
            AppStart.mApp.sendBroadcast(intent);
        } catch (Exception e) {
            DLog.e(e);
        }
        try {
            // If no task was ever loaded, task.pkgname throws and the catch swallows it, so no
            // close event is sent.
            DLog.d("adboost", "offer", null, "close==>" + task.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("offer", null, "close", task);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
	}
	
	private String getDetailUrl() {
		return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "taskdetail.htm";
	}
	
	public JSONObject getTaskDetailData() {
		JSONObject jsonObj = new JSONObject();
		if (task == null) {
			// After the first successful fetch the task is kept, so later calls reuse it even if
			// the static taskDay changes.
			SelfAdData taskData = DataAdapter.getTask(taskDay);
			if (taskData != null) {
				task = taskData;
			}
		}
		
		if (task != null) {
			try {
		        task.res = task.icon;
				String tipEarn = activity.getString(R.string.belbeno_offer_tip_earn);
				String tipFree = activity.getString(R.string.belbeno_offer_next);
				jsonObj.putOpt("showTaskTitle", 1);
				
				if(SelfConstant.showCoins) {
		            // The product is cast to int, so a fractional result such as 4.5 is shown as
		            // 4.
		            jsonObj.putOpt("offerTipEarn", tipEarn + " " + (int) (task.coins * SelfConstant.exchange));
		            jsonObj.putOpt("offerCoins", SelfConstant.currencyUnit);
		        } else {
		            jsonObj.putOpt("offerTipEarn", tipFree);
		            jsonObj.putOpt("offerCoins", "");
		        }
				
				// A cached icon is served from publicResourceDir under the MD5 of its last path
				// segment. For example, a URL ending in /img/b.png hashes "b.png"; a URL with no
				// slash hashes the whole string.
				if (ImgLoader.getInstance().exists(task.iconurl)) {
					int index = task.iconurl.lastIndexOf("/") == -1 ? 0 : task.iconurl.lastIndexOf("/") + 1;
					String fileName = task.iconurl.substring(index);
					jsonObj.putOpt("icon", "file://" + Constant.publicResourceDir + EncryptUtils.encryptMD5(fileName));
				} else if (!TextUtils.isEmpty(task.iconurl)) {
					jsonObj.putOpt("icon", task.iconurl);
				} else	{
					jsonObj.putOpt("icon", "file:///android_res/drawable/belbeno_placeholder.png");
				}
				
				if (!TextUtils.isEmpty(task.offer_ldesc)) {
					jsonObj.putOpt("ldesc", task.offer_ldesc);
				} else {
					jsonObj.putOpt("ldesc", task.ldesc);
				}
				
				if (!TextUtils.isEmpty(task.offer_sdesc)) {
					jsonObj.putOpt("sdesc", task.offer_sdesc);
				} else {
					jsonObj.putOpt("sdesc", task.sdesc);
				}
				
				if (!TextUtils.isEmpty(task.offer_title)) {
					jsonObj.putOpt("title", task.offer_title);
				} else {
					jsonObj.putOpt("title", task.title);
				}
				
                try {
                    DLog.d("adboost", "offer", null, "show==>" + task.pkgname);
                    if (SelfConstant.hasDataAgent) {
                        // Sent on every call that has a task, so each page load counts as one
                        // show.
                        EventUtils.event("offer", null, "show", task);
                    }
                } catch (Exception e) {
                    DLog.e(e);
                }
			} catch (JSONException e) {
				DLog.e(e);
			}
		}
		// Empty object when no task is available.
		return jsonObj;
	}
	
	public void gotoFollow() {
		if (task != null) {
		    task.res = task.icon;
			// Seconds, the unit TaskData compares against.
			task.taskStartTime = System.currentTimeMillis() / 1000;
			ActionUtils.gotoAction(activity, task, "offer");
			try {
				if (SelfConstant.hasDataAgent) {
					EventUtils.event(getPlacementId(), null, "click", task);
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
	}

	@Override
	public String getPlacementId() {
		return "offer";
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
