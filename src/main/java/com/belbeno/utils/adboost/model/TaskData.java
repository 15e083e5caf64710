/*
 * Adds completion tracking to an ad task. A "follow" task completes once duration seconds have
 * passed since taskStartTime. An "install" task completes when, within 30 days (2,592,000 seconds)
 * of taskStartTime, the package is installed or listed in Constant.INSTALL_PACKAGE_NAMES. The
 * event flag ensures the install event goes out at most once.
 */
package com.belbeno.utils.adboost.model;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import java.io.Serializable;

public class TaskData extends SelfAdData implements Serializable {
	
	public boolean result;
	public boolean event = false;
	/**
	 * Hides SelfAdData.adtype, so code holding a TaskData reference reads and writes this field,
	 * not the inherited one.
	 */
	public String adtype;
	
	public void checkEvent() {
		if ("install".equals(tasktype)) {
			long current = System.currentTimeMillis()  / 1000;
			if ((current - taskStartTime) <= 30 * 24 * 60 * 60 && (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname))) {
				try {
					DLog.d("adboost", adtype, page, "install==>" + pkgname);
					if (!event) {
						EventUtils.event(adtype, page, "install", this);
						event = true;
					}
				} catch (Exception e) {
					DLog.e(e);
				}
			}
		}
	}
	
	public boolean hasTaskResult() {
		// Once result is set, later calls return false, so true is reported only by the first call
		// that detects completion.
		if (result) {
			return false;
		}
		long current = System.currentTimeMillis()  / 1000;
		if ("follow".equals(tasktype)) {
			// Example: taskStartTime 1000, duration 60, now 1060 gives 60 >= 60, so the task
			// completes.
			if ((current - taskStartTime) >= duration) {
				return result = true;
			}
		} else if ("install".equals(tasktype)) {
			if ((current - taskStartTime) <= 30 * 24 * 60 * 60 && (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname))) {
				try {
					DLog.d("adboost", adtype, page, "install==>" + pkgname);
					if (!event) {
						EventUtils.event(adtype, page, "install", this);
						event = true;
					}
					// If EventUtils.event throws, result stays false and a later call retries.
					return result = true;
				} catch (Exception e) {
					DLog.e(e);
				}
			}
		}
		return result;
	}
}
