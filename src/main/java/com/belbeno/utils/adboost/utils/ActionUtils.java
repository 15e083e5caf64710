/*
 * Turns a self ad record into an Android intent and launches it, recording the click as a task
 * first. gotoAction takes an ad directly or picks the next one of a type, logs it through
 * TaskUtils, and asks getIntent for a target. getIntent branches on task type and action, handing
 * store installs to getMarketIntent and social follows to getFollowIntent, and falls back to the
 * ad's web URL when no intent results. Each URL passes through fillUrlPlaceholders to substitute
 * ad and host values, and every returned intent carries FLAG_ACTIVITY_NEW_TASK because launches
 * may come from the application context.
 */
package com.belbeno.utils.adboost.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.adboost.AdActivity;
import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.model.SelfMarketInfo;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.plugin.MarketInfo;

@SuppressWarnings("ALL")
public final class ActionUtils {
	/**
	 * Opens the next self ad of the given type as an interstitial.
	 * @param adType
	 */
	public static void gotoAction(String adType) {
		SelfAdData data = DataAdapter.getNextSelfAdData(adType);
		// When no ad is left for the type, nothing is opened or recorded.
		if(data == null) return;

		// This passes the application context, which is not an activity, so the intent must carry
		// FLAG_ACTIVITY_NEW_TASK; getIntent adds it.
		gotoAction(AppStart.mApp, data, "interstitial");
	}

	/**
	 * Adds a Play Store referrer if missing and fills the URL placeholders.
	 * @param url
	 * @param data
	 * @param type
	 */
	private static String fillUrlPlaceholders(String url, SelfAdData data, String type) {
		if(!TextUtils.isEmpty(url)) {
			try {
				// The referrer is appended only to Play Store links that lack one, URL-encoded
				// (%3D is "=", %26 is "&") so it stays one parameter; host "a.b" with type "offer"
				// gives &referrer=utm_source%3Da.b%26utm_content%3Doffer%26utm_campaign%3D
				// followed by the build version.
				if(url.contains("play.google.com") && !url.contains("referrer=utm_source")) {
					url += ("&referrer=utm_source%3D" + AppStart.mApp.getPackageName() + "%26utm_content%3D" + type + "%26utm_campaign%3D" + DeviceUtils.getBuildVersion());
				}
				// A null pkgname becomes an empty string; if any step throws, url keeps the
				// replacements made so far.
				url = url.replace("$PKGNAME", data.pkgname == null ? "" : data.pkgname);
				url = url.replace("$HostPKGNAME", AppStart.mApp.getPackageName());
				url = url.replace("$AdType", type);
				url = url.replace("$ACCOUNT", type);
			}catch (Exception e){}
		}
		DLog.d("market url==>" + url);
		return url;
	}

	/**
	 * Builds an intent for the first installed market app, trying the main market first.
	 * @param data
	 * @return
	 */
	private static Intent getMarketIntent(SelfAdData data) {
		Intent intent = null;
		// Returns null when the ad has no market info or no listed market app is installed, so
		// getIntent falls back to the web URL.
		if(data.market != null) {
			MarketInfo info = null;
			if(data.market.main != null) {
				info = Constant.marketInfos.get(data.market.main);
				// The main market counts only if its package is installed; otherwise the other
				// list is scanned in order and the first installed one wins.
				if(info != null && !AppUtils.isInstallPackage(AppStart.mApp, info.pkgname)) {
					info = null;
				}
			}
			if(info == null && data.market.other != null) {
				for(String other : data.market.other) {
					info = Constant.marketInfos.get(other);
					if(info != null && AppUtils.isInstallPackage(AppStart.mApp, info.pkgname)) {
						break;
					}else {
						info = null;
					}
				}
			}

			if(info != null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(info.uri, data, data.adtype)));
				// Pinning the package sends the link to that store app rather than to any handler.
				intent.setPackage(info.pkgname);
			}
		}
		return intent;
	}

	private static Intent getFollowIntent(SelfAdData data) {
		String feature = data.feature;
		String socialid = data.socialid;
		String pageid = data.pageid;
		MarketInfo info = Constant.marketInfos.get(feature);
			Intent intent = null;
			if(info != null) {
				try {
					String url = "";
					if("facebook".equals(feature) && AppUtils.isInstallPackage(AppStart.mApp, info.pkgname)) {
						if(!TextUtils.isEmpty(pageid)) {
							url = "fb://page/" + pageid;
						}else if(!TextUtils.isEmpty(socialid)){
							url = "fb://profile/" + socialid;
						}
					}else {
						if(!AppUtils.isInstallPackage(AppStart.mApp, info.pkgname)) {
							url = info.weburl;
						}else {
							url = info.uri;
						}
					}
					if(!TextUtils.isEmpty(url)) {
						// The placeholder value is pageid for Facebook pages and socialid
						// otherwise; with neither set no intent is built, even if a URL was found.
						if("facebook".equals(feature)
								&& !TextUtils.isEmpty(pageid)) {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(url, data, pageid)));
						}else if(!TextUtils.isEmpty(socialid)){
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(url, data, socialid)));
						}
					}
				}catch (Exception e) {
					DLog.e(e);
				}
			}
		// The click time is stored in seconds per feature whether or not an intent was built.
		if(!TextUtils.isEmpty(feature)) {
			AppStart.cache.putLong("last_click_time_" + feature, System.currentTimeMillis() / 1000);
		}
		return intent;
	}

	/**
	 * The task is recorded before launching so a later reward check can find it; if building or
	 * starting the intent throws, a second attempt opens the ad's weburl with placeholders filled.
	 */
	public static void gotoAction(Context context, SelfAdData data, String adType) {
		try {
			TaskUtils.addTaskData(data, adType);
			Intent intent = getIntent(context, data);
			// A null intent, as for the "more" and "offer" actions, starts nothing and does not
			// reach the weburl fallback.
			if(intent != null) {
				context.startActivity(intent);
			}
		}catch(Exception e) {
			try {
				if(!TextUtils.isEmpty(data.weburl)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(data.weburl, data, data.adtype)));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}catch(Exception e1) {
				DLog.e("gotoAction error ", e);
			}
		}
	}

	public static Intent getIntent(Context context, SelfAdData data) {
		if(data == null) return null;

		Intent intent = null;
		final String tasktype = data.tasktype;
		if("install".equals(tasktype)) {
			switch (data.action) {
				// Install ads choose by action: a store app, the in-app AdActivity with view type
				// 5 and the URL as an extra, or a plain view intent.
				case "market":
					intent = getMarketIntent(data);
					break;
				case "webview":
					intent = new Intent(context, AdActivity.class);
					intent.putExtra("view_type", 5);
					intent.putExtra("url", Uri.parse(fillUrlPlaceholders(data.weburl, data, data.adtype)));
					break;
				case "browse":
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(data.weburl, data, data.adtype)));
					break;
				case "more":
					// These open SelfAgent screens and return at once, skipping the weburl
					// fallback and the flag below.
					SelfAgent.showMore();
					return null;
				case "offer":
					SelfAgent.showOffer(0);
					return null;
			}
		}else if("follow".equals(tasktype)){
			intent = getFollowIntent(data);
		}

		// Any other null result, including unknown task types and market ads with no installed
		// store, falls back to the web URL when one is set.
		if(intent == null && !TextUtils.isEmpty(data.weburl)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrlPlaceholders(data.weburl, data, data.adtype)));
		}
		if(intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
