/*
 * Changes the signed-in user's phone number after an SMS check. Clicks on the code link and on the
 * commit button validate the input and reject a number equal to the stored current phone. They
 * then post JSON through HttpRequestUtils to the shared handler with codes 200 and 100. A code
 * reply starts a one-second countdown thread that drives the link label through messages 3 and 4.
 * A successful change clears the config and user preferences, opens LoginActivity and closes all
 * activities. num is shared by the countdown thread and the handler, and onDestroy stops both.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;

import java.lang.reflect.Type;

public class UpdatePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_code;
    private Button btn_commit;
    private TextView tv_get_code;
    /**
     * Countdown seconds: the worker thread decrements it, and the handler shows it and resets it
     * to 60.
     */
    private int num = 60;
    private Thread countDownThread;
    /**
     * Sent as "type" in the SMS code request, while the third-party bind screen sends "8".
     */
    private String type = "6";//验证码类型
    /**
     * A second preferences helper, used after the stores are cleared to write isFirstEnter.
     */
    private SharePreferencesTools spt;
    String user;
    String oldPhone;
    String phoneNumber, phoneCode;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_phone_layout);
        backKey(R.id.iv_back,this);
        init();
    }
    public void init() {
        spt = SharePreferencesTools.getInstence(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_commit = (Button) findViewById(R.id.login_commit_btn);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);

        // The current phone, read once here and compared against in both click paths.
        oldPhone = sp.getString(SpConstants.user,"userPhone","");
        btn_commit.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

        // Read on every click, so the request methods use the trimmed text from the latest click.
        phoneNumber = et_phone.getText().toString().trim();
        phoneCode = et_code.getText().toString().trim();
        switch (v.getId()) {

            case R.id.login_commit_btn:
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                    return;
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                    return;
                } else if (oldPhone.equals(phoneNumber)){
                    Tools.showToast("更换号码与当前号码重复，请重新输入");
                    return;
                }else if (TextUtils.isEmpty(phoneCode)) {
                    Tools.showToast("请输入验证码");
                    return;
                }
                updatePhoneUrl();
                break;
            case R.id.tv_get_code:
                // Asking for a code does not need the code field, but it still blocks the current
                // number so no SMS is requested for it.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                    return;
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                    return;
                }else if (oldPhone.equals(phoneNumber)){
                    Tools.showToast("更换号码与当前号码重复，请重新输入");
                    return;
                }
                getCodeUrl();

                break;
        }
    }
    /**
     * 修改手机号
     */
    private void updatePhoneUrl() {
        // Only the member id identifies the user in this request, with no uid or login type.
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNumber);
        json.addProperty("vcode", phoneCode);
        json.addProperty("memberId", String.valueOf(userId));
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        // Code 100 selects the sign-out branch of the handler, which reads nothing from the reply
        // body.
        HttpRequestUtils.request(this, "UpdatePhoneNumberActivity_updatePhoneUrl", json, URLs.MEMBER_UPDATEPHONE, handler, 100, listType);
    }
    public void getCodeUrl() {

        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNumber);
        json.addProperty("type", type);

        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, "UpdatePhoneNumberActivity_getCodeUrl", json, URLs.GET_SMS, handler, 200, listType);
    }
    /**
     * Created on the main thread: what 1 is a reply keyed by arg1, 2 an error with text in obj, 3
     * a countdown tick and 4 the end of the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // A code reply that arrives while the link is disabled matches neither branch
                    // (its arg1 is 200, not 100), so it cannot start a second countdown on the
                    // same num.
                    if(msg.arg1==200 && tv_get_code.isEnabled()){
                        tv_get_code.setText(num + "s");
                        tv_get_code.setEnabled(false);
                        countDownThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Trace: it shows 60s, sleeps, and num becomes 59; after 1s is
                                // shown and one more sleep, num is 0, the loop ends and message 4
                                // restores "获取验证码".
                                while (num > 0) {
                                    handler.sendEmptyMessage(3);
                                    if (num <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // On an interrupt from onDestroy the thread returns
                                        // without posting message 4.
                                        return;
                                    }
                                    num--;
                                }
                                handler.sendEmptyMessage(4);
                            }
                        });
                        countDownThread.start();
                    }else if (msg.arg1 == 100) {//修改手机号
                        Tools.showToast("更换成功");
                        sp.putBoolean(SpConstants.config, "isLogin", false);
                        SharedPreferences dataBase = getSharedPreferences(SpConstants.config, MODE_PRIVATE);
                        SharedPreferences dataBases = getSharedPreferences(SpConstants.user, MODE_PRIVATE);
                        // commit writes synchronously and wipes every key in both stores, so
                        // isFirstEnter is written afterwards to be the one value left.
                        dataBase.edit().clear().commit();
                        dataBases.edit().clear().commit();
                        spt.putBoolean(SpConstants.config, "isFirstEnter", false);
                        // The login screen is started before the open activities are closed.
                        startActivity(new Intent(UpdatePhoneNumberActivity.this, LoginActivity.class));
                        ActivityTaskManager.getInstance().closeAllActivity();

                    }
                    break;
                case 2://错误
                    // toString is called on msg.obj, so error messages need a non-null obj.
                    Toast.makeText(UpdatePhoneNumberActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3://倒计时刷新
                    tv_get_code.setText(num + "s");
                    break;
                case 4://倒计时结束
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    // Resets num so that the next code reply counts from 60 again.
                    num = 60;
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        if (countDownThread != null) {
            // The interrupt breaks the worker out of sleep so it stops posting ticks.
            countDownThread.interrupt();
        }
        // A null token clears every queued message, including ticks already posted.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
