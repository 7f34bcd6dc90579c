/*
 * Static registry of activities in creation order. Every method that touches the list holds the
 * class lock, so calls from different threads see a consistent list.
 */
package com.cn.talvivia.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：BaseActivity 创建时加入、销毁时移除
 */
public class ActivityStashManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 栈顶（最后创建且未结束）的 Activity，没有时返回 null
     */
    public static synchronized Activity getTopActivity() {
        // Scans from newest to oldest and skips activities that are already finishing.
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized void finishAll() {
        // Iterates over a copy so that removals during the finish calls cannot break the loop; the
        // list is emptied afterwards in any case.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }

    //关闭所有页面并结束进程
    public static void finishAllAndExit() {
        finishAll();
        // Kills this app's own process right after the finish requests are issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
