/*
 * Counts started activities to tell App when the app moves between the foreground and the
 * background. It also records each resumed activity in ActivityManager. The remaining callbacks do
 * nothing.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.game.App;

/**
 * 监听应用前后台切换，并记录当前 Activity
 */
public class AppActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /* 处于 started 状态的 Activity 数，为 0 时应用在后台 */
    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment, so only the step from 0 to 1 marks the foreground. A second activity
        // starting while one is visible changes nothing.
        if (startedCount++ == 0) App.setAppGoBackGround(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Fires when the last started activity stops. During a switch the next activity starts
        // before the old one stops, so the count stays above 0.
        if (--startedCount == 0) App.setAppGoBackGround(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
