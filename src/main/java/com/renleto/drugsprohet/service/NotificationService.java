/*
 * Keeps a repeating RxJava timer that posts a medication reminder opening MainActivity, but only
 * while the "isOpenNotify" preference in the config store is on and the local hour is 12. Each
 * start command reads the interval in seconds from the "time" extra and restarts the timer, and
 * onDestroy disposes it. The NotificationManager and preferences are fetched in onCreate, which
 * the system calls before onStartCommand.
 */
package com.renleto.drugsprohet.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.activity.MainActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationService extends Service {
    /**
     * Subscription to the current timer; only one is kept at a time.
     */
    private Disposable disposable;
    private SharePreferencesTools sp;
    private NotificationManager notificationManager;
    private long spaceTime;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        sp = SharePreferencesTools.getInstence(DrugApplication.getContext());

    }

    private void startWork(long spaceTime) {
        // Disposing the previous timer keeps repeated starts from stacking timers.
        if (disposable != null) {
            disposable.dispose();
        }

        // interval waits spaceTime seconds before the first tick, then ticks every spaceTime
        // seconds on RxJava's computation scheduler.
        disposable = Observable.interval(spaceTime, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // Read on every tick, so turning the preference off takes effect without
                    // restarting the service.
                    boolean isOpenNotify = sp.getBoolean(SpConstants.config, "isOpenNotify", false);
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // True on every tick during 12:00-12:59; with the 24-second default that is
                    // about 150 ticks, each replacing notification 124.
                    if (isOpenNotify && hour == 12) {
                        createNotify();
                    }
                });
    }

    private void createNotify() {
        Notification.Builder builder = new Notification.Builder(this);

        builder.setSmallIcon(R.mipmap.icon_shape_lacher);
        builder.setContentTitle("药先知");
        builder.setContentText("记得按时服药哦，祝您早日康复!");
        builder.setDefaults(Notification.DEFAULT_ALL);//声音、震动、指示灯
        builder.setAutoCancel(true);

        Intent notifiIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifiIntent, 0);
        builder.setContentIntent(pendingIntent);

        Notification notify = builder.build();
        notificationManager.notify(124, notify);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; in that case the timer is not started.
        if (intent != null) {
            // Defaults to 24 seconds when the extra is missing.
            spaceTime = intent.getLongExtra("time", 24);
            startWork(spaceTime);
            MyLoger.d("11", "重新启动");
        }

        // The default Service result is START_STICKY, so the system recreates the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        // Stops the timer so its callback does not outlive the service.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
