/*
 * Does no work on start but returns START_STICKY, so the system recreates it after killing its
 * process; it cannot be bound.
 */
package com.renleto.drugsprohet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务: 由 MainActivity 启动, 被系统杀掉后自动重启
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
