/*
 * Plugs into the HelloDaemon work-service base class. shouldStopService asks for a stop whenever
 * the user is not logged in. startWork and stopWork set a static running flag and log the change,
 * and isWorkRunning reports that flag back to the base class.
 */
package com.renleto.drugsprohet.service;

import android.content.Intent;
import android.os.IBinder;

import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.UserInfoUtil;
import com.xdandroid.hellodaemon.AbsWorkService;

/**
 * HelloDaemon 的常驻工作服务: 登录期间保持运行, 退出登录后在下次唤醒时停止
 */
public class DaemonServiceImpl extends AbsWorkService {

    private static final String TAG = "DaemonServiceImpl";
    /** 工作是否在运行 */
    private static boolean sWorkRunning;

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return !UserInfoUtil.isLogin();
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        sWorkRunning = true;
        MyLoger.d(TAG, "保活服务开始运行");
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        sWorkRunning = false;
        MyLoger.d(TAG, "保活服务停止");
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return sWorkRunning;
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        // The flag is cleared here too, so isWorkRunning reports false once the service has been
        // killed.
        sWorkRunning = false;
    }
}
