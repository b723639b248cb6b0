/*
 * Shows a permission-request dialog. Its positive button opens the system app-details settings
 * screen for the calling activity's own package, where the user can grant a permission that was
 * denied; the negative button only dismisses the dialog.
 */
package com.renleto.drugsprohet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝时, 提示用户去应用设置页打开
 */
public class SettingUtil {

    public static void showSettingDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI built from the activity's package name chooses which
                        // app's details page the settings screen opens.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
