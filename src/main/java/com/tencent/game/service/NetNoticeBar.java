/*
 * Shows a short-lived text banner near the top of the current activity's content frame, and
 * shortens host names for display. show moves itself onto the main thread if needed, so the static
 * throttle map is only touched there. It then skips keys shown in the last 30 s, replaces any
 * banner already tagged with TAG, fades the new one in over 200 ms, and after 3 s fades it out
 * over 300 ms and detaches it. shortHost is a standalone string helper with no shared state.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.game.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻量全局“网络通知条”。
 *
 * <p>加到当前 Activity 的 content 视图顶部，3s 后自动 fade out 移除。
 * 同一个 throttleKey 在 30s 内不重复弹。
 *
 * <p>可以从非主线程直接调用，本类会自动 post 到主线程执行 UI 操作。
 */
public final class NetNoticeBar {

    private static final String TAG = "NetNoticeBar";
    /**
     * Minimum gap per throttle key; a key shown at elapsed time 10 000 ms is suppressed until 40
     * 000 ms.
     */
    private static final long THROTTLE_MS = 30_000L;
    private static final long SHOW_DURATION_MS = 3_000L;
    private static final int TITLE_BAR_DP = 48;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Maps throttle key to the elapsedRealtime of its last banner; read and written only after
     * show has reached the main thread.
     */
    private static final Map<String, Long> LAST_SHOWN = new HashMap<>();

    private NetNoticeBar() {}

    public static void show(String message) {
        // An empty key means all un-keyed calls share one throttle slot.
        show(message, "");
    }

    public static void show(String message, String throttleKey) {
        // Off the main thread, the whole call is re-posted unchanged, so throttling and view work
        // both happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(message, throttleKey));
            return;
        }
        // A null key falls into the same "" slot as show(message).
        String key = throttleKey == null ? "" : throttleKey;
        // elapsedRealtime does not jump with wall-clock changes, so throttling stays consistent.
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_SHOWN.get(key);
        // Example: last = 5 000 and now = 34 999 gives 29 999 < 30 000, so the call is dropped; at
        // 35 000 it shows.
        if (last != null && (now - last) < THROTTLE_MS) return;

        Activity a = ActivityManager.getInstance().getCurrentActivity();
        if (a == null || a.isFinishing()) return;

        ViewGroup content = a.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) return;

        // The time is recorded only after the activity and frame checks pass, so a call with
        // nowhere to draw does not start the 30 s window.
        LAST_SHOWN.put(key, now);

        // 同一 Activity 只保留一条 banner，新的覆盖旧的。
        View old = content.findViewWithTag(TAG);
        if (old != null) content.removeView(old);

        float density = a.getResources().getDisplayMetrics().density;
        TextView bar = new TextView(a);
        bar.setTag(TAG);
        bar.setText(message);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bar.setGravity(Gravity.CENTER);
        bar.setSingleLine(true);
        // dp to px; at density 3 this gives 36 px horizontal and 12 px vertical padding.
        int padX = (int) (12 * density);
        int padY = (int) (4 * density);
        bar.setPadding(padX, padY, padX, padY);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000); // 70% 不透明黑色
        bg.setCornerRadius(12 * density);
        bar.setBackground(bg);

        bar.setClickable(false);
        bar.setFocusable(false);

        // banner 渲染在屏幕坐标（含状态栏区）的 y=状态栏高度+54dp 处，
        // TOP|CENTER_HORIZONTAL 让它水平居中；
        // topMargin 按"减去 content 在屏幕内的起点 T"算，避免重复叠加。
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int[] loc = new int[2];
        content.getLocationOnScreen(loc);
        int contentTop = loc[1];
        // Example at density 3 with a 72 px status bar: if the content starts at y = 72, then
        // max(0, 0) + 162 = 162 px; if it starts at y = 0 (drawn under the status bar), the margin
        // is 72 + 162 = 234 px.
        lp.topMargin = Math.max(0, ViewUtil.getStatusBarHeight(a) - contentTop)
                + (int) (54 * density);

        // Added fully transparent so the 200 ms animation fades it in from invisible.
        bar.setAlpha(0f);
        content.addView(bar, lp);
        bar.animate().alpha(1f).setDuration(200).start();

        bar.postDelayed(() -> bar.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> {
                    ViewGroup parent = (ViewGroup) bar.getParent();
                    // The parent check covers a bar that a newer show call has already removed
                    // before this fade ends.
                    if (parent != null) parent.removeView(bar);
                })
                .start(), SHOW_DURATION_MS);
    }

    /**
     * 把 host 收短展示。纯数字点分 / 含冒号的字面量原样返回；
     * 域名取最后两段（{@code api.demo.example → demo.example}），
     * 倒数第二段 >6 字时截到 6 字并加省略号。
     */
    public static String shortHost(String host) {
        if (host == null || host.isEmpty()) return "";
        if (host.matches("[0-9.]+") || host.contains(":")) return host; // IP / IPv6
        String[] parts = host.split("\\.");
        // A single label such as "localhost" is returned as is.
        if (parts.length < 2) return host;
        String sub = parts[parts.length - 2];
        String tld = parts[parts.length - 1];
        if (sub.length() > 6) sub = sub.substring(0, 6) + "…";
        else sub = sub + ".";
        return sub + tld;
    }
}
