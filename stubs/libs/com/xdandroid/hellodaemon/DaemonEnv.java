// Stand-in for HelloDaemon (com.xdandroid:hellodaemon, not served by any registry): keeps the
// application context and the work service class, starts a service and binds to it so that it keeps
// running, binds again when the connection drops, and asks AlarmManager to start the work service
// again every wake-up interval.
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public final class DaemonEnv {

    private static final int DEFAULT_WAKE_UP_INTERVAL = 6 * 60 * 1000;

    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    static boolean sInitialized;

    private static final Map<Class<? extends Service>, ServiceConnection> BIND_STATE_MAP = new HashMap<>();

    private DaemonEnv() {
    }

    /**
     * @param wakeUpInterval 定时唤醒的间隔（毫秒），null 时为 6 分钟
     */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        sInitialized = true;
        int interval = wakeUpInterval != null ? wakeUpInterval : DEFAULT_WAKE_UP_INTERVAL;
        AlarmManager am = (AlarmManager) sApp.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(sApp, 0, new Intent(sApp, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
    }

    /** 启动服务并绑定它；未 initialize 时什么也不做 */
    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        final Intent intent = new Intent(sApp, serviceClass);
        sApp.startService(intent);
        if (BIND_STATE_MAP.containsKey(serviceClass)) {
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BIND_STATE_MAP.remove(serviceClass);
                sApp.unbindService(this);
                startServiceMayBind(serviceClass);
            }
        };
        BIND_STATE_MAP.put(serviceClass, connection);
        sApp.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
