/*
 * Stores the application and the view types listed at startup as global swipe-back settings.
 */
package com.tencent.game.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右滑返回的全局设置
 */
public class BGASwipeBackHelper {
    private static Application sApplication;
    /* 不能在其上开始右滑返回的控件类型 */
    private static final List<Class<? extends View>> sProblemViewClassList = new ArrayList<>();

    /**
     * @param problemViewClassList 可为空
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        sApplication = application;
        // Clearing first makes a repeated init replace the earlier list instead of adding to it; a
        // null list leaves it empty.
        sProblemViewClassList.clear();
        if (problemViewClassList != null) sProblemViewClassList.addAll(problemViewClassList);
    }
}
