/*
 * Loads the saved user and city settings into static fields once, when the process starts, records
 * the screen size and keeps the application context for getContext, so other code reads these
 * statics instead of the preferences.
 */
package com.renleto.drugsprohet;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.service.DaemonServiceImpl;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

import com.xdandroid.hellodaemon.DaemonEnv;

import org.xutils.x;

/**
 * 应用全局状态: 当前用户的手机号、资料是否完整、所在城市和屏幕尺寸
 */
public class DrugApplication extends Application {

    /**
     * Set in onCreate; getContext returns null if called before that.
     */
    private static Context context;

    /** 用户绑定的手机号, null 表示未绑定 */
    public static String getUserPhone;
    /** 资料是否完整, 0 表示未补全 */
    public static int getUserFlag;
    /** 当前城市(自选城市或定位的省份) */
    public static String getCity;
    /** 屏幕宽高(像素) */
    public static int displayWidth;
    public static int displayHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);

        // 读取上次登录保存的用户信息
        SharePreferencesTools sp = SharePreferencesTools.getInstence(context);
        getUserPhone = sp.getString(SpConstants.user, "userPhone", null);
        // An empty saved phone becomes null, so callers need only a null check.
        if (TextUtils.isEmpty(getUserPhone)) {
            getUserPhone = null;
        }
        getUserFlag = sp.getInt(SpConstants.user, "flag", 0);
        // 自选城市优先, 其次是上次定位的省份, 都没有时为全国
        getCity = sp.getString(SpConstants.user, "myCity", "");
        if (TextUtils.isEmpty(getCity)) {
            getCity = sp.getString(SpConstants.config, "province", "");
        }
        // Example: with no myCity and no saved province, both reads give "", so the city falls
        // back to 全国.
        if (TextUtils.isEmpty(getCity)) {
            getCity = "全国";
        }

        // Width and height come from the resources' display metrics as they are when onCreate
        // runs.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        displayWidth = metric.widthPixels;
        displayHeight = metric.heightPixels;

        // 保活服务: MainActivity.startDaemon 启动的 DaemonServiceImpl
        DaemonEnv.initialize(this, DaemonServiceImpl.class, null);
    }

    public static Context getContext() {
        return context;
    }
}
