/*
 * Logs every failure with its stack trace. Unless isHandle is false, it then shows a short toast:
 * the message for a UniteException, and a fixed network text for any other throwable. The two
 * shorter overloads always pass isHandle as true, so they both log and toast.
 */
package com.tencent.game.service;

import android.content.Context;
import android.util.Log;

import com.tencent.game.exception.UniteException;
import com.tencent.game.util.AppUtil;

/**
 * 请求错误的统一处理：后台的错误显示其提示，其余错误提示网络异常
 */
public class ErrorUniteHandler {

    public static void handler(Throwable throwable) {
        handler(throwable, null, true);
    }

    public static void handler(Throwable throwable, Context context) {
        handler(throwable, context, true);
    }

    /**
     * @param isHandle 为 false 时只记录日志，由调用处自行处理
     */
    public static void handler(Throwable throwable, Context context, boolean isHandle) {
        Log.e("ErrorUniteHandler", "request failed", throwable);
        if (!isHandle) return;
        AppUtil.showShortToast(throwable instanceof UniteException ? throwable.getMessage() : "网络异常，请稍后重试");
    }
}
