package com.tencent.game.util;

import android.content.Context;

public class ViewUtil {
    /**
     * 状态栏高度（px），系统没有该尺寸时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
