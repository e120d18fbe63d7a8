/*
 * Toast helper that uses the application context, so it needs no activity.
 */
package com.tencent.game.util;

import android.widget.Toast;

import com.tencent.game.App;

public class AppUtil {
    /**
     * 短时间提示，须在主线程调用
     */
    public static void showShortToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
