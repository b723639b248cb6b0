package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BackHandledInterface;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DownLoadInfo;
import com.renleto.drugsprohet.bean.EventMessage;
import com.renleto.drugsprohet.bean.MessageSizeBean;
import com.renleto.drugsprohet.bean.VersionBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.contract.RxPermissionConsumer;
import com.renleto.drugsprohet.service.DaemonService;
import com.renleto.drugsprohet.service.DaemonServiceImpl;
import com.renleto.drugsprohet.service.DownTaskService;
import com.renleto.drugsprohet.service.NotificationService;
import com.renleto.drugsprohet.utils.DialogFactory;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.RxPermissionManager;
import com.renleto.drugsprohet.utils.SettingUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.Fragment.CommentFragment;
import com.renleto.drugsprohet.view.Fragment.HomeFragment;
import com.renleto.drugsprohet.view.Fragment.MineFragment;
import com.renleto.drugsprohet.view.Fragment.ReadInfoFragment;
import com.renleto.drugsprohet.view.activity.card.DrugCalendarFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * Hosts the five bottom tabs in R.id.frame_content, checks for an app update, shows the unread
 * message badge and starts the keep-alive service, wake lock and daemon.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BackHandledInterface {
    private final int APPID = 2;
    private RadioGroup rg;
    private RadioButton rb_read_info;
    private Button bt;
    private QBadgeView badgeView_score;
    public RxPermissions rxPermissions;
    private HighLight highLight;
    OnTopPosCallback topPosCallback = new OnTopPosCallback();
    private Button btn_test;
    private String tag = "MainActivity";
    private BaseFragment mBaseFragment;
    private DialogFactory mDialog;
    //JsonBean
    JsonObject json;
    String state;
    String VersionContent;
    String version;
    String url;
    String hitText = "背景文字";
    private String VersonUrl;
    List<VersionBean> beanList;
    public int index;

    /**
     * Receives the responses of checkUpdate and getReadInfoMessage; arg1 matches the code each
     * passed to HttpRequestUtils.request, 200 for the version check and 201 for the message count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        @SuppressWarnings("unchecked")
                        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) msg.obj;
                        if (map != null && map.size() > 0) {
                            if (map.get("state") != null) {
                                state = map.get("state") instanceof Number ? String.valueOf(((Number) map.get("state")).intValue()) : String.valueOf(map.get("state"));
                            } else {
                                Tools.showToast("服务器返回的更新状态为:" + map.get("state"));
                            }

                            if (String.valueOf(map.get("updateRemind")) != null) {
                                VersionContent = (String) map.get("updateRemind");
                            } else {
                                Tools.showToast("内容为:" + String.valueOf(map.get("updateRemind")).toString());
                            }

                            if (String.valueOf(map.get("url")) != null) {
                                VersonUrl = String.valueOf(map.get("url"));
                            } else {
                                Tools.showToast("url:" + String.valueOf(map.get("url")).toString());
                            }

                            Log.e("s", state + ":" + VersionContent);
                            // Only "1" (forced update) and "2" (optional update) open a dialog;
                            // any other state shows nothing.
                            if ("1".equals(state)) {
                                mDialog.manDatoryDialog();//强制更新
                            } else if ("2".equals(state)) {
                                mDialog.isCheckUpdateDialog();//选择更新
                            }
                        } else {
                            Tools.showToast("版本状态返回类型错误");
                        }
                    } else if (msg.arg1 == 201) {
                        MessageSizeBean bigBean = (MessageSizeBean) msg.obj;
                        if (bigBean != null) {
                            if (bigBean.getMessageSize() != null) {
                                // messageSize must be a decimal integer string, or Integer.valueOf
                                // throws; a null size hides the badge instead.
                                int redNumber = Integer.valueOf(bigBean.getMessageSize());
                                badgeView_score
                                        .bindTarget(bt)
                                        .setBadgeNumber(redNumber)
                                        .setBadgeTextColor(Color.WHITE)
                                        .setBadgeTextSize(10, true)
                                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                                        .setGravityOffset(6, -3, true);
                            } else {
                                badgeView_score.hide(false);
                            }
                        }
                    }
                    break;
            }
        }
    };
    Fragment currentFragment = null;

    /**
     * The index extra is read only in onNewIntent, so it switches tabs when an existing instance
     * receives the intent, not on a fresh start.
     */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        ActivityTaskManager.getInstance().putActivity("MainActivity", this);
        // Must run before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_main);
        rxPermissions = new RxPermissions(this);
        startDaemon();
        // init must run before checkUpdate and getReadInfoMessage, because their responses use
        // mDialog and badgeView_score, which init creates.
        init();
        checkUpdate();//检查更新
        getReadInfoMessage();//获取信息的红点提示
        EventBus.getDefault().register(this);

    }


    private void startDaemon() {
        acquireWakeLock();
        startDaemonService();

        DaemonEnv.startServiceMayBind(DaemonServiceImpl.class);
    }


    private void init() {
        if (sp.getBoolean(SpConstants.config, "isOpenNotify", false)) {//设置页面开启通知消息
            startNotifyService();
        }
        // currentFragment is set first because changeFragment tests currentFragment, not its
        // argument.
        currentFragment = HomeFragment.getInstance();
        changeFragment(currentFragment, null);//初始化为home
        rg = findViewById(R.id.rg);
        rb_read_info = findViewById(R.id.rb_read_info);
        bt = findViewById(R.id.bt);
        rg.setOnCheckedChangeListener(this);
        mDialog = new DialogFactory(this);
        badgeView_score = new QBadgeView(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        index = intent.getIntExtra("index", 0);
        // index must be a valid child position of rg; getChildAt returns null otherwise and
        // setChecked would fail.
        RadioButton radioButton = (RadioButton) rg.getChildAt(index);
        radioButton.setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventUpdate(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 1://下载更新进度
                DownLoadInfo downLoadInfo = (DownLoadInfo) eventMessage.getObject();
                // erroCode 1 carries progress, 2 carries a failure message and closes the dialog;
                // other codes are ignored.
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
                break;
            case 2://红点数字
                String number = (String) eventMessage.getObject();
                // The payload must be a numeric string, as in the 201 response.
                badgeView_score.setBadgeNumber(Integer.valueOf(number));

                break;
            case 3://刷新信息的红点提示
                getReadInfoMessage();
                break;
            default:
                break;

        }
    }

    private void startNotifyService() {
        Intent intent = new Intent(this, NotificationService.class);

        startService(intent);
    }

    //获取信息的红点提示
    private void getReadInfoMessage() {
        JsonObject json = new JsonObject();
        Type listType = new TypeToken<BaseBean<MessageSizeBean>>() {
        }.getType();
        // memberId falls back to 0 when no user value is stored.
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        HttpRequestUtils.request(this, "MainActivity_getReadInfoMessage", json, URLs.MESSAGE_SIZE_2_1_0,
                handler, 201, listType);
    }

    /****
     * 检查更新
     */
    private void checkUpdate() {
        json = new JsonObject();
        // The server compares this app id and the installed version name to decide the update
        // state.
        json.addProperty("appid", APPID);
        String versionName = Tools.getVersionName(this);
        json.addProperty("version", versionName);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, tag, json, URLs.CHECK_VERSION,
                handler, 200, listType);
    }

    /**
     * 下载更新
     *
     * @param url
     */

    public void downAppTask(final String url) {

        // DownTaskService starts only after storage permission is granted; a denial sends the user
        // to the settings dialog instead.
        RxPermissionManager.requestStoragePermissions(rxPermissions, new RxPermissionConsumer() //申请运行时权限
        {
            @Override
            protected void success() {
                Intent intent = new Intent(MainActivity.this, DownTaskService.class);
                intent.putExtra("fileUrl", url);
                startService(intent);
            }

            @Override
            protected void failure() {
                SettingUtil.showSettingDialog(MainActivity.this, getString(R.string.permission_request_Storage));
            }
        });
    }

    public void showNextTipView(View view) {
        highLight = new HighLight(this)
                .addHighLight(R.id.rb_find_drug, R.layout.info_down, new OnTopPosCallback(), new CircleLightShape())
                .autoRemove(false)

                .enableNext()
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        Toast.makeText(MainActivity.this, "clicked and show next tip view by yourself", Toast.LENGTH_SHORT).show();
                        highLight.next();
                    }
                });
        highLight.show();
    }

    public String checkVersionUrl() {
        return VersonUrl;
    }


    public String resultVersionContent() {
        return VersionContent;
    }


    @Override
    public void changeFragment(Fragment targetFragment, Bundle bundle) {
        if (bundle != null) {
            targetFragment.setArguments(bundle);
        }
        // The replace runs only while currentFragment is not added, so callers assign the target
        // to currentFragment before calling.
        if (!currentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.frame_content, targetFragment);
            // Allows the commit after onSaveInstanceState without throwing, at the cost of the
            // change possibly being lost on restore.
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public void onBackPressed() {
        // The selected fragment gets the first chance; returning true consumes the back press.
        // Otherwise pop the back stack, or finish when it is empty.
        if (mBaseFragment == null || !mBaseFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBaseFragment = selectedFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab uses its fragment's shared getInstance; an unknown id keeps the previous
        // currentFragment.
        switch (checkedId) {
            case R.id.rb_home:
                currentFragment = HomeFragment.getInstance();
                break;
            case R.id.rb_comment:
                currentFragment = CommentFragment.getInstance();
                break;
            case R.id.rb_find_drug:

                currentFragment = DrugCalendarFragment.getInstance();

                break;
            case R.id.rb_read_info:
                currentFragment = ReadInfoFragment.getInstance();
                break;
            case R.id.rb_mine:
                currentFragment = MineFragment.getInstance();
                break;
            default:
                break;
        }
        if (currentFragment != null) {
            changeFragment(currentFragment, null);
        }
    }


    //    ======================================保活机制=================================================================================

    private PowerManager.WakeLock wakeLock = null;

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running with the screen off; it is acquired without a
        // timeout, so it stays held until releaseWakeLock.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
        if (null != wakeLock) {
            wakeLock.acquire();
        }
    }

    /**
     * 释放设备电源锁
     */
    public void releaseWakeLock() {
        // Safe to call twice: the lock is released only while held, then cleared.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void startDaemonService() {
        Intent intent = new Intent(MainActivity.this, DaemonService.class);
        startService(intent);
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The wake lock is released before teardown so it does not outlive the activity.
        releaseWakeLock();
        super.onDestroy();
        // Balances the register in initContentView so this activity stops receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
