/*
 * Keeps the list of live activities so every open screen can be closed in one call. BaseActivity
 * and BaseFragmentActivity add themselves when created and remove themselves when destroyed.
 */
package com.gardetix.yilijia.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application, 记录打开的界面
 */
public class BaseApp extends Application {
    private List<Activity> activityList = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有打开的界面
     */
    public void finishAllActivity() {
        // Loops over a copy of the list, so removals from the list cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
