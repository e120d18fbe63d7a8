/*
 * Keeps the Context passed to init in a static field; each call replaces the previous one.
 */
package com.tencent.game.common;

import android.content.Context;

/**
 * 全局 Context，在 Application.attachBaseContext 中初始化。
 */
public class ContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
