/*
 * Singleton that keeps at most one progress dialog per context in a synchronized weak map. build
 * shows a new ProgressDialog unless one is already showing for that context, and destroy removes
 * and dismisses it. build2 and destroy(context, isShow) do nothing when isShow is false.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载框：每个页面最多一个，build 显示，destroy 关闭
 */
public class LoadDialogFactory {
    private static final LoadDialogFactory INSTANCE = new LoadDialogFactory();
    private final Map<Context, Dialog> dialogs = Collections.synchronizedMap(new WeakHashMap<>());

    public static LoadDialogFactory getInstance() {
        return INSTANCE;
    }

    public void build(Context context, String message) {
        build(context, message, false);
    }

    /**
     * 只在未关闭的 Activity 上显示；该页面已有加载框时不再新建
     */
    public void build(Context context, String message, boolean cancelable) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        Dialog dialog = dialogs.get(context);
        // A stored dialog that is no longer showing, for example one the user cancelled, is
        // replaced.
        if (dialog != null && dialog.isShowing()) return;
        // Indeterminate dialog with no title; cancelable controls whether the back button
        // dismisses it.
        dialogs.put(context, ProgressDialog.show(context, null, message, true, cancelable));
    }

    /**
     * @param isShow 为 false 时不显示
     */
    public void build2(Context context, String message, boolean isShow, boolean cancelable) {
        if (isShow) build(context, message, cancelable);
    }

    /**
     * 可在任意线程调用
     */
    public void destroy(Context context) {
        Dialog dialog = dialogs.remove(context);
        if (dialog != null) dialog.dismiss();
    }

    public void destroy(Context context, boolean isShow) {
        if (isShow) destroy(context);
    }
}
