/*
 * Started-only service with no binding, since onBind returns null. START_STICKY asks the system to
 * recreate it after its process is killed.
 */
package com.tencent.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：被系统回收后重新启动
 */
public class GrayKeepAliveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
