/*
 * Process-wide singleton that holds a weak reference to the last resumed activity.
 * getCurrentActivity therefore returns null once that activity is collected and never keeps it
 * alive.
 */
package com.tencent.game.service;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示的 Activity
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
