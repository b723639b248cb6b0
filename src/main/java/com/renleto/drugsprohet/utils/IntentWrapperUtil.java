/*
 * Walks the user through system settings that keep the app able to receive notifications.
 * whiteListMatters first runs the hellodaemon IntentWrapper.whiteListMatters step, then three
 * steps for keeping WLAN on in sleep, always-on mobile data and notification permission. Each of
 * the three shows a non-cancelable AlertDialog whose only button opens the matching settings
 * screen. The WLAN step also writes the sleep policy itself and asks only when the old value
 * wasn't NEVER; the notification step asks only when notifications are off; the mobile data step
 * always asks.
 */
package com.renleto.drugsprohet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.renleto.drugsprohet.DrugApplication;
import com.xdandroid.hellodaemon.IntentWrapper;

import org.xutils.common.util.LogUtil;

/**
 * 存放了一些 跳转到界面的类
 */

public class IntentWrapperUtil {


    /**
     * The three dialogs don't wait for each other, because show() returns at once, so they stack
     * with the last one shown on top.
     */
    public static void whiteListMatters(Activity activity) {
        IntentWrapper.whiteListMatters(activity, "正常接收通知");
        setWifiNeverSleep(activity);
        enableNetworkNeverSleep(activity);
        enableNotificationOpen(activity);

    }

    /**
     * 通知未打开时，提示并跳转到通知设置界面
     */
    public static void enableNotificationOpen(final Activity activity) {
        // Notification state is read through the application context from DrugApplication, while
        // the dialog below needs the activity as its window context.
        NotificationManagerCompat notification = NotificationManagerCompat.from(DrugApplication.getContext());
        boolean isOpened = notification.areNotificationsEnabled();
        // Nothing is shown when notifications are already enabled, so repeated calls show nothing
        // once the user has allowed them.
        if (!isOpened) {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " 打开通知")
                    .setMessage("正常接收通知需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " 在通知管理中打开允许。\n\n请点击『确定』，在弹出的『设置/通知』中，打开允许通知开关或者关闭屏蔽通知开关")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From Lollipop on, the extras app_package and app_uid, and from
                            // Android 8 on EXTRA_APP_PACKAGE, tell the notification settings
                            // screen which app to show.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //跳到通知栏设置界面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", PackageUtil.getPackageName());
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, PackageUtil.getPackageName());
                                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                                activity.startActivity(intent);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                //4.4
                                Intent intent = new Intent();
                                // Reached only on 4.4, since the first branch takes Lollipop and
                                // later; it opens this app's details page, addressed by a URI of
                                // the form package:<name>.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + PackageUtil.getPackageName()));
                                activity.startActivity(intent);
                            } else {
                                //其他版本跳到应用详情界面
                                Intent localIntent = new Intent();
                                // Below 4.4 the same details page opens, with Uri.fromParts
                                // building the same package:<name> form; only this branch adds
                                // FLAG_ACTIVITY_NEW_TASK.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", PackageUtil.getPackageName(), null));
                                activity.startActivity(localIntent);
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Wifi 设置 - 开启 Wifi 永远不休眠
     */
    public static void setWifiNeverSleep(final Activity activity) {
        // The third argument is the value returned when the setting has never been stored.
        final int WIFI_SLEEP_POLICY = Settings.System.getInt(activity.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        LogUtil.d("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + WIFI_SLEEP_POLICY);

        // The policy is written directly, then read back and logged, so the log shows whether the
        // write took effect on this device.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        final int WIFI_SLEEP_POLICY_NEW = Settings.System.getInt(activity.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        LogUtil.d("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + WIFI_SLEEP_POLICY_NEW);

        // The test uses the value read before the write, so the dialog appears whenever the stored
        // policy wasn't NEVER on entry, even if the write above succeeded.
        if (WIFI_SLEEP_POLICY != Settings.System.WIFI_SLEEP_POLICY_NEVER) { //只有原先不是永不休眠时，才做这个跳转界面的操作
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " WLAN设置休眠状态下保持连接")
                    .setMessage("正常接收通知需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " 在休眠状态下保持WLAN连接。\n\n请点击『确定』，在弹出的『WLAN-高级/配置』中，在休眠状态下保持WLAN连接选项中选择『始终』")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // The screen is opened by explicit class name in com.android.settings,
                            // with a different class before Honeycomb. Where the device lacks that
                            // class, the general WLAN settings screen opens instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
                            } else {
                                intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                            }

                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                LogUtil.e("---> WLAN设置界面不存在", e);
                                // The fallback uses the public ACTION_WIFI_SETTINGS action instead
                                // of a class name.
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 移动网络设置 - 开启 移动网络 永远在线
     */
    public static void enableNetworkNeverSleep(final Activity activity) {
        // Unlike the other two steps, this one checks no current state, so the dialog appears on
        // every call.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " 移动网络设置始终连接数据业务")
                .setMessage("正常接收通知需要 " + PackageUtil.getApplicationName(activity, activity.getPackageName()) + " 移动网络打开始终连接数据业务。\n\n请点击『确定』，在弹出的『移动网络/配置』中，打开『始终连接数据业务』开关")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DATA_ROAMING_SETTINGS opens the system mobile data settings,
                        // where the user switches the option on by hand.
                        activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                })
                .show();

    }

}
