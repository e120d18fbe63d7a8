/*
 * Keeps one app-wide RxJava subscription set for polling requests.
 */
package com.tencent.game.service;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 抽奖状态的轮询请求
 */
public class LotteryManager {
    private static final LotteryManager INSTANCE = new LotteryManager();
    private final CompositeDisposable requests = new CompositeDisposable();

    public static LotteryManager getInstance() {
        return INSTANCE;
    }

    /**
     * 停止所有轮询
     */
    public void stopRequest() {
        // clear, unlike dispose, cancels every held subscription but leaves the set open to new
        // additions.
        requests.clear();
    }
}
