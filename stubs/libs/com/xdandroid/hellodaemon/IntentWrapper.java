// Stand-in for HelloDaemon (com.xdandroid:hellodaemon, not served by any registry): the white-list
// screens. whiteListMatters(...) collects the system screens where the user can let the app keep
// running (battery optimisation, Huawei protected apps, Xiaomi autostart), and for each one this
// device has, shows a dialog whose 『确定』 opens that screen.
package com.xdandroid.hellodaemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class IntentWrapper {

    private static final int DOZE = 98;
    private static final int HUAWEI = 99;
    private static final int XIAOMI = 100;

    public final Intent intent;
    public final int type;

    public IntentWrapper(Intent intent, int type) {
        this.intent = intent;
        this.type = type;
    }

    /** 本机是否有能处理该 Intent 的界面 */
    private boolean doesActivityExists(Activity a) {
        return !a.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Only battery optimisation and the Huawei and Xiaomi screens are listed here. The library
     * also lists the white-list screens of further phone makers.
     */
    private static List<IntentWrapper> getIntentWrapperList(Activity a) {
        List<IntentWrapper> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) a.getSystemService(Activity.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(a.getPackageName())) {
                Intent doze = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                doze.setData(Uri.parse("package:" + a.getPackageName()));
                list.add(new IntentWrapper(doze, DOZE));
            }
        }
        Intent huawei = new Intent();
        huawei.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        list.add(new IntentWrapper(huawei, HUAWEI));
        Intent xiaomi = new Intent();
        xiaomi.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        list.add(new IntentWrapper(xiaomi, XIAOMI));
        return list;
    }

    /**
     * 为本机存在的每个白名单界面弹出说明对话框。
     *
     * @param reason 需要加入白名单的原因，如 "正常接收通知"
     * @return 弹出了对话框的那些界面
     */
    public static List<IntentWrapper> whiteListMatters(final Activity a, String reason) {
        List<IntentWrapper> shown = new ArrayList<>();
        String appName = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
        for (final IntentWrapper iw : getIntentWrapperList(a)) {
            if (!iw.doesActivityExists(a)) {
                continue;
            }
            String title;
            String message;
            switch (iw.type) {
                case DOZE:
                    title = "需要忽略 " + appName + " 的电池优化";
                    message = reason + "需要 " + appName + " 加入到电池优化的忽略名单。\n\n请点击『确定』，在弹出的『忽略电池优化』对话框中，选择『是』。";
                    break;
                case HUAWEI:
                    title = "需要允许 " + appName + " 在后台运行";
                    message = reason + "需要允许 " + appName + " 在后台运行。\n\n请点击『确定』，在弹出的『受保护应用』中，打开 " + appName + " 的开关。";
                    break;
                default:
                    title = "需要允许 " + appName + " 的自启动";
                    message = reason + "需要 " + appName + " 的自启动权限。\n\n请点击『确定』，在弹出的『自启动管理』中，打开 " + appName + " 的开关。";
                    break;
            }
            new AlertDialog.Builder(a)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            a.startActivity(iw.intent);
                        }
                    })
                    .show();
            shown.add(iw);
        }
        return shown;
    }
}
