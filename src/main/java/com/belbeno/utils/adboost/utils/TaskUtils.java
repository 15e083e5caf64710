/*
 * Keeps an in-memory list of clicked ad tasks, saved to the AppStart cache under "taskAdDatas"
 * after each change. initTaskData reloads the list and should run before the others, because
 * addTaskData, checkEvent and checkTask overwrite the stored copy with whatever the list holds.
 * ActionUtils adds a task on each ad click, checkEvent and checkTask later judge tasks through
 * TaskData and pay coins for finished offers, and filterTaskData lets callers hide ads whose task
 * is already done.
 */
package com.belbeno.utils.adboost.utils;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.model.TaskData;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.TaskActiveListener;

import java.util.ArrayList;

public final class TaskUtils {
	private static final ArrayList<TaskData> taskDatas = new ArrayList<TaskData>();

	public static void initTaskData() {
		try {
			// Clearing first makes repeat calls replace rather than append the cached tasks.
			taskDatas.clear();
			Object taskData = AppStart.cache.getSerializable("taskAdDatas");
			if(taskData != null)
				taskDatas.addAll((ArrayList<TaskData>) taskData);
		}catch (Exception e) {
			DLog.e("init task data error", e);
		}
	}

	public static void addTaskData(SelfAdData data, String adType) {
		boolean has = false;
		for (TaskData taskData : taskDatas) {
			// A follow task matches on equal non-empty feature plus socialid or pageid, an install
			// task on an equal non-empty pkgname; tasks of different types never match.
			if("follow".equals(taskData.tasktype) && "follow".equals(data.tasktype)) {
				if(!TextUtils.isEmpty(data.socialid) && !TextUtils.isEmpty(data.feature) && data.socialid.equals(taskData.socialid) && data.feature.equals(taskData.feature)) {
					has = true;
					break;
				}else if(!TextUtils.isEmpty(data.pageid) && !TextUtils.isEmpty(data.feature) && data.pageid.equals(taskData.pageid) && data.feature.equals(taskData.feature)) {
					has = true;
					break;
				}
			}else if("install".equals(taskData.tasktype) && "install".equals(data.tasktype)) {
				if(!TextUtils.isEmpty(data.pkgname) && data.pkgname.equals(taskData.pkgname)) {
					has = true;
					break;
				}
			}
		}
		if(!has) {
			// A matching task keeps its original start time and adType; only new tasks are
			// stamped, in seconds.
			TaskData taskData = new TaskData();
			if (data != null) {
				taskData.tasktype = data.tasktype;
				taskData.pkgname = data.pkgname;
				taskData.feature = data.feature;
				taskData.socialid = data.socialid;
				taskData.pageid = data.pageid;
				taskData.page = data.page;
				taskData.duration = data.duration;
				taskData.coins = data.coins;
				taskData.res = data.res;
				taskData.ad_pubid = data.ad_pubid;
			}
			taskData.adtype = adType;
			taskData.taskStartTime = System.currentTimeMillis() / 1000;
			taskDatas.add(taskData);
			AppStart.cache.putSerializable("taskAdDatas", taskDatas);
		}
	}

	public static void checkEvent() {
		for (TaskData taskData : taskDatas) {
			// Tasks already marked with a result are skipped; the list is saved afterwards so
			// changes made by TaskData.checkEvent persist.
			if(taskData != null && !taskData.result) {
				taskData.checkEvent();
			}
		}
		try {
			AppStart.cache.putSerializable("taskAdDatas", taskDatas);
		}catch (Exception e) {
			DLog.e("checkEvent error", e);
		}
	}

	public static void checkTask(TaskActiveListener activeListener) {
		try {
			int totalCoins = 0;
			int num = 0;
			for (TaskData taskData : taskDatas) {
				// Only unfinished offer tasks that report a result count, each adding coins times
				// SelfConstant.exchange: two tasks of 5 coins at an exchange of 10 give 100.
				if(!taskData.result && taskData.hasTaskResult() && "offer".equals(taskData.adtype)) {
					num ++;
					DLog.d("taskAdDatas of " + num + " coins = " + taskData.coins * SelfConstant.exchange);
					totalCoins += taskData.coins * SelfConstant.exchange;
				}
			}
			DLog.d("taskAdDatas Constant.exchange=" + SelfConstant.exchange);
			DLog.d("taskAdDatas totalCoins=" + totalCoins);

			// The reward goes to the passed listener, else the global SelfAgent one; a total of
			// zero reports nothing.
			if(totalCoins > 0) {
				if (activeListener != null) {
					activeListener.onReward(AppStart.mApp, totalCoins);
				} else if (SelfAgent.activeListener != null) {
					SelfAgent.activeListener.onReward(AppStart.mApp, totalCoins);
				}
			}
			AppStart.cache.putSerializable("taskAdDatas", taskDatas);
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * Returns true when a task with result set matches data by the rules addTaskData uses for
	 * duplicates; null data or an error gives false.
	 */
	public static boolean filterTaskData(SelfAdData data) {
		if(data == null) return false;
		try {
			for (TaskData taskData : taskDatas) {
				if(taskData != null && taskData.result) {
					if("follow".equals(taskData.tasktype) && "follow".equals(data.tasktype)) {
						if(!TextUtils.isEmpty(data.socialid) && !TextUtils.isEmpty(data.feature) && data.socialid.equals(taskData.socialid) && data.feature.equals(taskData.feature)) {
							return true;
						}else if(!TextUtils.isEmpty(data.pageid) && !TextUtils.isEmpty(data.feature) && data.pageid.equals(taskData.pageid) && data.feature.equals(taskData.feature)) {
							return true;
						}
					}else if("install".equals(taskData.tasktype) && "install".equals(data.tasktype)) {
						if(!TextUtils.isEmpty(data.pkgname) && data.pkgname.equals(taskData.pkgname)) {
							return true;
						}
					}
				}
			}
		}catch (Exception e){
			DLog.e(e);
		}
		return false;
	}
}
