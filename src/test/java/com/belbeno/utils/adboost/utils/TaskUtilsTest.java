/*
 * Checks that TaskUtils.checkTask pays a task's coins, multiplied by SelfConstant.exchange, once
 * the task is done, and pays each task only once. Rewards go to the listener passed to checkTask,
 * or, when null is passed, to the listener set on SelfAgent. The installed-package list and
 * exchange are shared static state, so the test clears them first and puts exchange back to 1 at
 * the end.
 */
package com.belbeno.utils.adboost.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belbeno.utils.adboost.SelfAgent;
import com.belbeno.utils.adboost.SelfConstant;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.plugin.TaskActiveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsTest {
    /**
     * Sums what the SelfAgent listener receives, the one used when checkTask gets null.
     */
    private int appCoins;
    /**
     * Sums what the listener passed to checkTask receives.
     */
    private int ownCoins;

    @Test
    public void aDoneOfferTaskRewardsItsListenerOnceAndOtherTasksNever() {
        // Starts from no stored tasks and no installed packages, so earlier tests cannot pay here.
        TaskUtils.initTaskData();
        Constant.INSTALL_PACKAGE_NAMES.clear();
        SelfConstant.exchange = 3;
        SelfAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int coins) {
                appCoins += coins;
            }
        });
        TaskActiveListener own = new TaskActiveListener() {
            @Override
            public void onReward(Context context, int coins) {
                ownCoins += coins;
            }
        };
        TaskUtils.addTaskData(task("follow", "com.a", 10, 0), "offer");
        // With a duration of 3600 this follow task is not yet due at the checks below, unlike
        // com.a with 0.
        TaskUtils.addTaskData(task("follow", "com.b", 20, 3600), "offer");
        TaskUtils.addTaskData(task("install", "com.c", 40, 0), "offer");
        // com.d is installed but filed under "more", and the test expects it never to pay.
        TaskUtils.addTaskData(task("install", "com.d", 80, 0), "more");
        Constant.INSTALL_PACKAGE_NAMES.add("com.d");

        // The first check pays com.a to own: 10 coins × 3 = 30; the null check after it pays
        // nothing, so a paid task is not paid again.
        TaskUtils.checkTask(own);
        TaskUtils.checkTask(null);
        assertEquals(10 * 3, ownCoins);
        assertEquals(0, appCoins);

        Constant.INSTALL_PACKAGE_NAMES.add("com.c");
        // Two checks after com.c installs pay it once to the SelfAgent listener: 40 × 3 = 120, not
        // 240.
        TaskUtils.checkTask(null);
        TaskUtils.checkTask(null);
        assertEquals(40 * 3, appCoins);
        SelfConstant.exchange = 1;
    }

    /**
     * Builds a facebook task whose social id is its package name.
     */
    private static SelfAdData task(String tasktype, String pkgname, int coins, int duration) {
        SelfAdData data = new SelfAdData();
        data.tasktype = tasktype;
        data.pkgname = pkgname;
        data.feature = "facebook";
        data.socialid = pkgname;
        data.coins = coins;
        data.duration = duration;
        return data;
    }
}
