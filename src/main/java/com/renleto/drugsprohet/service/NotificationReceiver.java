/*
 * Posts a medication reminder when its broadcast arrives. onReceive stores the NotificationManager
 * in a field, then builds a notification naming the drug from the "drugName" extra; tapping it
 * opens LockScreenActivity. shownotification builds a fixed reminder that opens MainActivity and
 * uses the same field, so it works only after onReceive has set it.
 */
package com.renleto.drugsprohet.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.test.LockScreenActivity;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive; both builders post through it.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String drugName = intent.getStringExtra("drugName");
        createNotify(context, drugName);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void shownotification(Context context, String drugName) {
        Notification.Builder builder = new Notification.Builder(context);

        Intent notificationIntent = new Intent(context, MainActivity.class);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has request
        // code 0 and the same intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.mipmap.icon_shape_lacher);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle("用药提醒");
        builder.setContentText("用药时间到了，请打开药先知，按时用药");
        builder.setTicker("状态栏上显示");
        Notification nofify = builder.build();
        // Id 1 differs from the 124 used by createNotify, so both notifications can show at once.
        notificationManager.notify(1, nofify);
    }

    private void createNotify(Context context, String drugName) {
        Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(R.mipmap.icon_shape_lacher);
        builder.setContentTitle("药先知");
        builder.setContentText("记得按时服用" + drugName);//消息内容
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);//声音、震动、指示灯
        // Removes the notification from the shade when it is tapped.
        builder.setAutoCancel(true);

        Intent notifiIntent = new Intent(context, LockScreenActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifiIntent, 0);
        builder.setContentIntent(pendingIntent);

        Notification notify = builder.build();
        // NotificationService uses the same id 124, so a newer notification from either class
        // replaces the one shown.
        notificationManager.notify(124, notify);
    }
}
