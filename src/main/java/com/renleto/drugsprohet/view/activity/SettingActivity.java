/*
 * Builds the settings screen and routes each row's click to another screen, a dialog or a server
 * request. On start it shows a loading dialog and requests app info with code 300; that reply
 * fills the texts passed to the about, cooperation and terms screens. The version row sends a
 * request with code 200. One Handler takes both replies, closing the loading dialog first and then
 * branching on what and arg1. When the server version is higher it calls mDialog.settingVerision,
 * and the remind text and URL saved from that reply are read through resultVersionContent and
 * checkVersionUrl. downAppTask starts DownTaskService, and EventUpdate, registered with EventBus
 * from init until onDestroy, passes download events to mDialog.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.AppInfoBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DownLoadInfo;
import com.renleto.drugsprohet.bean.EventMessage;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.service.DownTaskService;
import com.renleto.drugsprohet.utils.GlideCacheUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout update_phone_number;
    private SharePreferencesTools spt;
    /**
     * Sent as appid in the version check request body.
     */
    private final int id = 2; //应用绑定的ID
    /**
     * 服务器 返回 当前 版本 号
     */
    private String serviceVerision;
    /**
     * 本地版本号
     */
    private String versionName;
    /**
     * Body of the latest version check request; checkUpdate builds a new one on each call.
     */
    private JsonObject json;
    /**
     * Download URL from a version reply that carried url; it is null until then, keeps its old
     * value when a later reply lacks url, and is returned by checkVersionUrl.
     */
    private String VersonUrl;
    /**
     * Update text returned by resultVersionContent; each version reply with a versionCode sets it,
     * using a default sentence when updateRemind is absent.
     */
    public String VersionContent;
    /**
     * Shown only by getUrl, but handler dismisses it on every message, so a success or an error
     * reply both close it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    private ImageView iv_loading;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        backKey(R.id.iv_back, this);
        ActivityTaskManager.getInstance().putActivity("SettingActivity", this);
        init();
    }

    private void init() {
        spt = SharePreferencesTools.getInstence(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        LinearLayout ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        LinearLayout ll_banding_account = (LinearLayout) findViewById(R.id.ll_banding_account);
        LinearLayout clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
        LinearLayout ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        LinearLayout ll_cooperation = (LinearLayout) findViewById(R.id.ll_cooperation);
        LinearLayout ll_terms_of_service = (LinearLayout) findViewById(R.id.ll_terms_of_service);
        LinearLayout ll_about = (LinearLayout) findViewById(R.id.ll_about);
        LinearLayout verson_check = (LinearLayout) findViewById(R.id.verson_check);
        update_phone_number = (LinearLayout) findViewById(R.id.update_phone_number);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        Button logout =  (Button) findViewById(R.id.logout);

        // These four rows are null-checked, so the layout may leave them out; clear_cache, logout,
        // verson_check and update_phone_number are not, and must exist or setOnClickListener
        // throws.
        if (ll_change_password != null) {
            ll_change_password.setOnClickListener(this);
        }
        if (ll_banding_account != null) {
            ll_banding_account.setOnClickListener(this);
        }
        if (ll_feedback != null) {
            ll_feedback.setOnClickListener(this);
        }
        if (ll_cooperation != null) {
            ll_cooperation.setOnClickListener(this);
        }
        if (ll_terms_of_service != null) {
            ll_terms_of_service.setOnClickListener(this);
        }
        if (ll_about != null) {
            ll_about.setOnClickListener(this);
        }
        clear_cache.setOnClickListener(this);
        logout.setOnClickListener(this);

        verson_check.setOnClickListener(this);
        update_phone_number.setOnClickListener(this);
        // The app-info request starts before EventBus registration; its reply arrives later
        // through handler, which was created on the main thread and so runs there.
        getUrl();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    private void getUrl() {
        // The body is empty JSON; code 300 routes the reply to the app-info branch, and the
        // anonymous TypeToken subclass keeps the full BaseBean<AppInfoBean> type so Gson can build
        // the bean.
        shapeLoadingDialog.show();
        JsonObject json = new JsonObject();
        Type listType = new TypeToken<BaseBean<AppInfoBean>>() {
        }.getType();
        HttpRequestUtils.request(this, "SettingActivity", json, URLs.APP_INFO, handler, 300, listType);
    }

    /**
     * Texts handed to the about, cooperation and terms screens; until the 300 reply replaces them,
     * a click sends these defaults.
     */
    String appInfo = "无";
    String bussInfo = "无";
    String serInfo = "无";
    /**
     * what 1 is a parsed success whose arg1 holds the request code given to
     * HttpRequestUtils.request; what 2 carries an error in obj, which is shown as a toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 300) {
                        AppInfoBean appInfoBean = (AppInfoBean) msg.obj;
                        appInfo = appInfoBean.getAppinfo();
                        bussInfo = appInfoBean.getBusiinfo();
                        serInfo = appInfoBean.getSerinfo();
                    } else if (msg.arg1 == 200) {
                        // The 200 reply was requested as a raw BaseBean, so obj comes back as a
                        // LinkedTreeMap keyed by response field names; a null or empty map gives
                        // the type error toast.
                        LinkedTreeMap treeMap = (LinkedTreeMap) msg.obj;
                        if (treeMap != null && treeMap.size() > 0) {
                            // Without versionCode nothing is shown and no fields change.
                            if (treeMap.get("versionCode") != null) {
                                // The two versions are compared part by part as integers, e.g.
                                // "1.2.3" against "1.3.0" offers an update; dots are then stripped
                                // for the log and toast. Every dotted part must be all digits, or
                                // Integer.parseInt throws.
                                int cmp = compareVersion(Tools.getVersionName(SettingActivity.this),
                                        String.valueOf(treeMap.get("versionCode")));
                                versionName = Tools.getVersionName(SettingActivity.this).replace(".", "");
                                serviceVerision = String.valueOf(treeMap.get("versionCode")).replace(".", "");
                                Log.e("versionCode", serviceVerision + "本地:" + versionName);
                                if (treeMap.get("updateRemind") != null) {
                                    VersionContent = String.valueOf(treeMap.get("updateRemind"));
                                } else {
                                    VersionContent = "更新后更多精彩内容正在等着你哦!";
                                }
                                // The update dialog below still opens when cmp < 0 even if url is
                                // missing, and it then uses whatever VersonUrl already holds.
                                if (treeMap.get("url") != null) {
                                    VersonUrl = String.valueOf(treeMap.get("url"));
                                } else {
                                    Tools.showToast("URL返回错误!");
                                }

                                if (cmp < 0) {
                                    //服务器版本较高提示更新
                                    Tools.showToast("有新的版本可以下载");
                                    mDialog.settingVerision();
                                } else if (cmp == 0) {
                                    //已经是最新版本
                                    Tools.showToast("当前是最新版本");
                                } else {
                                    // Reached only when the local version is higher than the
                                    // server's.
                                    Tools.showToast("当前版本:" + versionName + "服务器版本:" + serviceVerision);
                                }
                            }
                        }else {
                            Tools.showToast("版本状态返回类型错误");
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(SettingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Pads the shorter version with zeros, so "1.2" equals "1.2.0", and returns -1, 0 or 1 at the
     * first part that differs. For example, "1.9" against "1.10" compares 9 with 10 and returns
     * -1, a case that plain string order would get wrong.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 查询 版本更新接口
     */
    private void checkUpdate() {
        // Code 200 sends the reply to the version branch of handler; unlike getUrl, no loading
        // dialog is shown here.
        json = new JsonObject();
        json.addProperty("appid", id);
        versionName = Tools.getVersionName(this);
        json.addProperty("version", versionName);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, "SettingActivity", json, URLs.CHECK_VERSION, handler, 200, listType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_password:
                // A null getUserPhone sends the user to phone binding first; the change password,
                // update phone and feedback rows all check this first.
                if(DrugApplication.getUserPhone == null){
                    startActivity(new Intent(this, ThreedBindPhoneActivity.class));
                }else{
                    // An isPassword of 1 in the user preferences opens RegisterActivity with type
                    // 3; any other value, including the -1 default when it is unset, opens
                    // SettingPassWordActivity.
                    if (sp.getInt(SpConstants.user, "isPassword", -1) == 1) {
                        Intent intent = new Intent(SettingActivity.this, RegisterActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, SettingPassWordActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.update_phone_number:
                if(DrugApplication.getUserPhone == null){
                    startActivity(new Intent(this, ThreedBindPhoneActivity.class));
                }else{
                    Intent intent = new Intent(SettingActivity.this, UpdatePhoneNumberActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.clear_cache:
                clearCacheDiadog();
                break;
            case R.id.ll_banding_account://用户绑定的第三方账号
                startActivity(new Intent(this, BindingAccountActivity.class));
                break;
            case R.id.ll_feedback:
                if(DrugApplication.getUserPhone == null){
                    startActivity(new Intent(this, ThreedBindPhoneActivity.class));
                }else{
                    Intent intent1 = new Intent(SettingActivity.this, FeedbackActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.verson_check:
                checkUpdate();
                break;
            case R.id.ll_cooperation://合作
                Intent intent = new Intent(SettingActivity.this, CooperationActivity.class);
                intent.putExtra("cooperation", bussInfo);
                startActivity(intent);
                break;
            case R.id.ll_terms_of_service:
                Intent intent2 = new Intent(SettingActivity.this, TermsOfServiceActivity.class);
                intent2.putExtra("serinfo", serInfo);
                startActivity(intent2);
                break;
            case R.id.ll_about:
                Intent intent3 = new Intent(SettingActivity.this, AboutActivity.class);
                intent3.putExtra("appInfo", appInfo);
                startActivity(intent3);
                break;
            case R.id.logout:
                //把记录的sharprefence数据清空
                sp.putBoolean(SpConstants.config, "isLogin", false);
                // Both the config and user preference files are wiped, which also removes the
                // isLogin false written just above; commit writes each file before the next step
                // runs.
                SharedPreferences dataBase =getSharedPreferences(SpConstants.config, MODE_PRIVATE);
                SharedPreferences dataBases = getSharedPreferences(SpConstants.user, MODE_PRIVATE);
                dataBase.edit().clear().commit();
                dataBases.edit().clear().commit();
                //退出IM登录
                NimHelpUtils.logoutIM();
                // Written after the clears, so they do not remove it.
                spt.putBoolean(SpConstants.config,"isFirstEnter", false);

                // finish after starting login keeps this screen off the back stack.
                LoginActivity.startActivity(this);
                finish();

                break;
        }
    }

    /**
     * 获取 服务器所返回的 升级描述
     */
    public String resultVersionContent() {
        return VersionContent;
    }

    /**
     * 获取 服务器的 下载地址
     */
    public String checkVersionUrl() {
        return VersonUrl;
    }

    /**
     * 通过EventBus接收下载消息，更新下载进度或提示错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventUpdate(EventMessage eventMessage) {
        // Only type 1 events are handled; erroCode 1 passes the progress to the dialog, 2 toasts
        // the error text and closes the dialog, and any other code is ignored. ThreadMode.MAIN
        // lets these UI calls run on the main thread.
        if (eventMessage.getType() == 1) {
            DownLoadInfo downLoadInfo = (DownLoadInfo) eventMessage.getObject();
            switch (downLoadInfo.erroCode) {
                case 1:
                    Log.v("test", "downLoadInfo.proGress:=" + downLoadInfo.proGress);
                    mDialog.updateProgress(downLoadInfo.proGress);
                    break;
                case 2:
                    Toast.makeText(this, downLoadInfo.erroMsg, Toast.LENGTH_LONG).show();
                    mDialog.dissmiss();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 开启服务 进行 下载任务
     */
    public void downAppTask(String url) {
        // The URL goes only in the fileUrl extra; if the service is already running, Android
        // delivers this as another start command to the same instance.
        Intent intent = new Intent(this, DownTaskService.class);
        intent.putExtra("fileUrl", url);
        startService(intent);
    }



    /**
     * 界面销毁的时候取消注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清除缓存 dialog
     */
    private void clearCacheDiadog() {
        // Not cancelable, so only the two buttons close it; confirming clears Glide's image caches
        // through GlideCacheUtil before the toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示:");
        builder.setMessage("是否清除缓存资源?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                dialog.dismiss();
                Tools.showTextToast("缓存已清除");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
