/*
 * Each configured line gets its own asynchronous request on the ping client, and a flag shared by
 * that call's callbacks lets only the first successful response set the base URL. Each newPingTask
 * call starts with a fresh flag, so overlapping runs can each set it.
 */
package com.tencent.game.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.game.App;
import com.tencent.game.entity.CloudConfigBean;
import com.tencent.game.util.stream.Stream;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 线路测速：同时请求每条线路，最先正常响应的线路设为 baseUrl
 */
public class PingTaskManager {
    private static final PingTaskManager INSTANCE = new PingTaskManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PingTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param callback 在主线程回调最快的线路；没有线路响应时不回调
     */
    public void newPingTask(CloudConfigBean config, Context context, Stream.Consumer<String> callback) {
        if (config == null || config.lines == null) return;
        AtomicBoolean found = new AtomicBoolean();
        for (String line : config.lines) {
            App.getHttpClientForPingTask().newCall(new Request.Builder().url(line).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only the status code matters, so the body is closed at once to release the
                    // connection; isSuccessful still works after closing.
                    response.close();
                    // isSuccessful is tested before compareAndSet so a failing line cannot claim
                    // the single win.
                    if (response.isSuccessful() && found.compareAndSet(false, true)) {
                        App.setBaseUrl(line);
                        mainHandler.post(() -> callback.accept(line));
                    }
                }
            });
        }
    }
}
