/*
 * Binds a phone number to an account that signed in through a third-party login. The user enters a
 * number and an SMS code. Taps on the code link and on the commit button check the input, then
 * post JSON through HttpRequestUtils to the shared handler with request codes 200 and 100. On the
 * main thread, the handler starts a one-second countdown thread for a code reply. On a bind reply
 * it stores the returned member id and phone, then opens CompleteDataActivity. The countdown value
 * num is shared by the worker thread and the handler, and onDestroy interrupts the thread and
 * drops pending messages.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.UserInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;

import java.lang.reflect.Type;

public class ThreedBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    final int RESULT_CODE = 99;
    private ImageView iv_back;
    private EditText et_phone, et_code;
    private Button btn_commit;
    private TextView tv_get_code;
    /**
     * Sent as the "type" field of the SMS code request.
     */
    private String type = "8";//验证码类型
    /**
     * Seconds left on the code countdown: the worker thread decrements it, and the handler shows
     * it and resets it to 60.
     */
    private int num = 60;
    /**
     * Kept so onDestroy can interrupt a countdown that is still running.
     */
    private Thread countDownThread;
    private String phoneNumber, phoneCode;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_threed_bind_layout);
        backKey(R.id.iv_back,this);
        findById();
        initDate();
    }

    private void findById() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_commit = (Button) findViewById(R.id.login_commit_btn);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
    }

    private void initDate() {

        iv_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both fields are read on every click, so the request methods use the trimmed values from
        // the latest click.
        phoneNumber = et_phone.getText().toString().trim();
        phoneCode = et_code.getText().toString().trim();

        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.login_commit_btn://绑定手机号
                // Checks run in order and stop at the first failure with a toast, so binding needs
                // a non-empty, well-formed number and a non-empty code.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                    return;
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                    return;
                } else if (TextUtils.isEmpty(phoneCode)) {
                    Tools.showToast("请输入验证码");
                    return;
                }
                bindPhoneUrl();
                break;
            case R.id.tv_get_code://获取验证码
                // Asking for a code needs only a valid number, and the code field is not checked.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                    return;
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                    return;
                }
                getCodeUrl();
                break;
        }
    }
    private void bindPhoneUrl() {

        // Reads the stored member id, third-party uid and login type that identify the account to
        // bind.
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        String uid = sp.getString(SpConstants.user, "uid", null);
        String threeLoginType = sp.getString(SpConstants.user, "loginType", "1");

        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNumber);
        json.addProperty("vcode", phoneCode);
        // memberId goes out as a string, so 42 is sent as "42".
        json.addProperty("memberId", String.valueOf(userId));
        json.addProperty("uid", uid);
        json.addProperty("threeLoginType", threeLoginType);
        // The handler's code-100 branch casts msg.obj to UserInfoBean, so this parse type and that
        // cast must change together.
        Type listType = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
        // Request code 100 comes back in msg.arg1 and selects the bind-success branch of the
        // handler.
        HttpRequestUtils.request(this, "ThreedBindPhoneActivity_bindPhoneUrl", json, URLs.THIRD_BIND_PHONE, handler, 100, listType);
    }
    public void getCodeUrl() {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNumber);
        json.addProperty("type", type);

        // The handler reads nothing from this reply's body, so a plain BaseBean type is enough.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, "ThreedBindPhoneActivity_getCodeUrl", json, URLs.GET_SMS, handler, 200, listType);

    }
    /**
     * Created on the main thread, so reply handling and countdown label updates all run there:
     * what 1 is a reply keyed by arg1, 2 an error whose obj text is shown, 3 a tick and 4 the end
     * of the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(msg.arg1==200){
                        if (!tv_get_code.isEnabled()) {
                            // A countdown thread is already running for an earlier reply.
                            break;
                        }
                        // Shows "60s" at once and disables the link until message 4 enables it
                        // again.
                        tv_get_code.setText(num + "s");
                        tv_get_code.setEnabled(false);
                        countDownThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Trace: it posts a tick showing 60s, sleeps, and num becomes 59;
                                // after it shows 1s and sleeps, num reaches 0, the loop ends and
                                // message 4 restores the label, about 60 seconds in all.
                                while (num > 0) {
                                    handler.sendEmptyMessage(3);
                                    if (num <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // When onDestroy interrupts it, the thread returns without
                                        // posting message 4, so num keeps its current value.
                                        return;
                                    }
                                    num--;
                                }
                                handler.sendEmptyMessage(4);
                            }
                        });
                        countDownThread.start();
                    }else if (msg.arg1 == 100) {
                        UserInfoBean userInfo = (UserInfoBean) msg.obj;
                        Tools.showToast("绑定成功");
                        // Replaces the stored member id with the one from the reply and saves the
                        // newly bound phone.
                        sp.putInt(SpConstants.user, "memberId", userInfo.memberId);
                        sp.putString(SpConstants.user, "userPhone", userInfo.mobile);
                        // The phone is read back from storage and copied into the static
                        // DrugApplication.getUserPhone field.
                        String userPhone = sp.getString(SpConstants.user, "userPhone", userInfo.mobile);
                        DrugApplication.getUserPhone = userPhone;
                        startActivity(new Intent(ThreedBindPhoneActivity.this, CompleteDataActivity.class));
                        // Finishing here keeps the bind screen out of the back stack behind
                        // CompleteDataActivity.
                        finish();
                    }
                    break;
                case 2://错误
                    // toString is called on msg.obj, so error messages must carry a non-null obj.
                    Toast.makeText(ThreedBindPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3://倒计时刷新
                    tv_get_code.setText(num + "s");
                    break;
                case 4://倒计时结束
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    // Resets num so that the next code reply starts a fresh 60-second count.
                    num = 60;
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        if (countDownThread != null) {
            // The interrupt wakes the thread from sleep so it exits instead of posting ticks to a
            // closed screen.
            countDownThread.interrupt();
        }
        // A null token removes every pending message and callback, including ticks already queued.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
