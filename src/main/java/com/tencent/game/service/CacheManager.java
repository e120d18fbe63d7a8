/*
 * Singleton that fetches a channel's cloud config over HTTP with App's ping-task client. It parses
 * the body with the parser from RetrofitFactory.buildGson and posts either the result or the error
 * to the main thread through one shared Handler.
 */
package com.tencent.game.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.game.App;
import com.tencent.game.entity.CloudConfigBean;
import com.tencent.game.util.stream.Stream;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云端配置
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * Callbacks run on the main looper so that consumers can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 从切换地址读取该渠道的线路列表，结果与错误都在主线程回调
     *
     * @param code 渠道号
     */
    public void loadConfigFromCloud(Context context, String code, Stream.Consumer<CloudConfigBean> next,
                                    Stream.Consumer<Throwable> error) throws IOException {
        // The URL is the switch address plus /config/<code>.json; code abc, for example, reads
        // /config/abc.json.
        Request request = new Request.Builder().url(App.getSwitchUrl() + "/config/" + code + ".json").build();
        App.getHttpClientForPingTask().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> error.accept(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status goes to error like a network failure and is not parsed.
                    if (!response.isSuccessful()) throw new IOException("cloud config: HTTP " + response.code());
                    CloudConfigBean config = RetrofitFactory.buildGson().fromJson(response.body().string(), CloudConfigBean.class);
                    mainHandler.post(() -> next.accept(config));
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> error.accept(e));
                } finally {
                    // Closing in finally releases the connection on every path, including
                    // failures.
                    response.close();
                }
            }
        });
    }
}
