/*
 * Looks up an installed app's display label by package name, and reads this app's own package name
 * through the application context.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renleto.drugsprohet.DrugApplication;

/**
 * 应用包信息
 */
public class PackageUtil {

    /** 包名对应的应用名称, 找不到时返回包名 */
    public static String getApplicationName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // For a package that is not installed, the package name itself is returned in place of
            // a label.
            return packageName;
        }
    }

    /** 本应用的包名 */
    public static String getPackageName() {
        return DrugApplication.getContext().getPackageName();
    }
}
