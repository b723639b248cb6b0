/*
 * Binds a phone number to an account that arrives from a third-party sign-in, whose uid, name,
 * icon, gender, city and flag come in as Intent extras. The user first asks for an SMS code. That
 * request goes to URLs.GET_SMS and starts a background countdown thread, which drives the code
 * button's label through the shared handler. Submitting sends the phone, code, password and the
 * sign-in extras to URLs.BIND_PHONE. On success the handler stores the returned LoginInfo fields
 * through sp, trims the activity stack to MainActivity and opens it. onDestroy stops the countdown
 * and drops pending messages.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.LoginInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;

import java.lang.reflect.Type;

public class BandPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button login_commit_btn;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPass;
    private EditText etPassCon;
    /**
     * SMS request type sent with the code request. Nothing in this class reassigns it, so it stays
     * 1 and the type != 3 exception in the password check never applies.
     */
    private int type = 1;
    private TextView tvTitle;
    /**
     * Seeded from the stored phone, then replaced with the entered number on submit, so the
     * success handler saves the number actually sent.
     */
    private String userPhone;
    private String city;
    private String flagType;
    private String gender;
    private String icon;
    private String name;
    private String uid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Reuses the registration layout; only the title is changed below.
        setContentView(R.layout.activity_register);
        backKey(R.id.iv_back, this);
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        flagType = intent.getStringExtra("flag");
        gender = intent.getStringExtra("gender");
        icon = intent.getStringExtra("icon");
        name = intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        userPhone = sp.getString(SpConstants.user, "userPhone", "");
        findView();
        tvTitle.setText("绑定手机");
    }

    private void findView() {
        backKey(R.id.iv_back, this);
        login_commit_btn = (Button) findViewById(R.id.login_commit_btn);
        login_commit_btn.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPass = (EditText) findViewById(R.id.et_pass);
        etPassCon = (EditText) findViewById(R.id.et_pass_con);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        getCode = (TextView) findViewById(R.id.tv_get_code);
        getCode.setOnClickListener(this);
    }

    /**
     * Seconds left in the countdown. The countdown thread reads and decrements it, and the handler
     * on the main thread reads it and resets it to 60.
     */
    private int num = 60;

    private Thread countDownThread;

    @Override
    public void onClick(View v) {
        // Only the submit branch uses this URL; the code branch posts to URLs.GET_SMS.
        String url = URLs.BIND_PHONE;
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Both branches check the phone the same way: empty after trimming first, then
                // StringUtil.isMobile.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobile(etPhone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    String user = etPhone.getText().toString().trim();
                    JsonObject json = new JsonObject();
                    json.addProperty("mobile", user);
                    json.addProperty("type", type);
                    Type listType = new TypeToken<BaseBean>() {
                    }.getType();
                    // Code 200 marks this request; handleMessage treats a success whose arg1 is
                    // 200 as the SMS reply and only shows a toast.
                    HttpRequestUtils.request(this, "RegisterActivity_getCode", json, URLs.GET_SMS, handler, 200, listType);
                    getCode.setText(num + "s");
                    // The button is disabled before the thread starts, so a second tap cannot
                    // start another countdown over the same num.
                    getCode.setEnabled(false);
                    countDownThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With num at 60 the loop posts a "60s" update, sleeps a second and
                            // drops to 59, and so on. After the pass that shows "1s" and sleeps,
                            // num reaches 0, the loop ends and message 4 re-enables the button
                            // about 60 seconds after the tap.
                            while (num > 0) {
                                handler.sendEmptyMessage(3);
                                if (num <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                num--;
                            }
                            handler.sendEmptyMessage(4);
                        }
                    });
                    countDownThread.start();
                }
                break;
            case R.id.login_commit_btn:
                // Checks run in order; the first failure shows its toast and no request is sent.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobile(etPhone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "请填写验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassCon.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),
                            "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!etPass.getText().toString().trim().equals(etPassCon.getText().toString().trim())&&type !=3) {
                    Toast.makeText(getApplicationContext(),
                            "密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    String pass = etPass.getText().toString().trim();
                    String code = etCode.getText().toString().trim();
                    userPhone = etPhone.getText().toString().trim();
                    JsonObject json = new JsonObject();
                    String tag = "BandPhoneActivity";
                    int memberId = sp.getInt(SpConstants.user, "memberId", 0);
                    json.addProperty("password", pass);
                    json.addProperty("mobile", userPhone);
                    // The sign-in extras are sent as they came. Any extra absent from the Intent
                    // is null, and Gson's addProperty writes it as a JSON null.
                    json.addProperty("flag", flagType);
                    json.addProperty("uid", uid);
                    json.addProperty("icon", icon);
                    json.addProperty("city", city);
                    json.addProperty("name", name);
                    json.addProperty("gender",gender);
                    json.addProperty("vcode", code);
                    // The reply type wraps LoginInfo, matching the LoginInfo cast in the success
                    // branch of handleMessage.
                    Type listType = new TypeToken<BaseBean<LoginInfo>>() {
                    }.getType();
                    // Code 100 routes a success reply to the bind branch of handleMessage.
                    HttpRequestUtils.request(this, tag, json, url, handler, 100, listType);
                }
                break;
        }
    }

    private TextView getCode;
    /**
     * Created on the main thread, so every message, including those posted from the countdown
     * thread, is handled there. what 1 is a success whose arg1 holds the request code, 2 carries
     * error text in obj, and 3 and 4 come from the countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        // arg1 100 is the bind reply, whose object is cast straight to LoginInfo.
                        LoginInfo baseInfo = (LoginInfo) msg.obj;
                        Toast.makeText(BandPhoneActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
                        sp.putInt(SpConstants.user,
                                "flag",
                                baseInfo.flag);
                        sp.putInt(SpConstants.user,
                                "memberId",
                                baseInfo.memberId);
                        sp.putInt(SpConstants.user,
                                "points",
                                baseInfo.points);
                        // The login state goes under SpConstants.config, while the member data
                        // goes under SpConstants.user.
                        sp.putBoolean(SpConstants.config,
                                "isLogin",
                                true);
                        sp.putString(SpConstants.user,
                                "userType",
                                baseInfo.userType);
                        // Profile fields and the bound phone are written only when the returned
                        // flag is 1. Otherwise only flag, memberId, points, userType and the login
                        // state are stored.
                        if (1 == baseInfo.flag) {
                            sp.putString(SpConstants.user,
                                    "birthday",
                                    baseInfo.birthday);
                            sp.putString(SpConstants.user,
                                    "city",
                                    baseInfo.city);
                            sp.putString(SpConstants.user,
                                    "headImg",
                                    baseInfo.headImg);
                            sp.putString(SpConstants.user,
                                    "nickName",
                                    baseInfo.nickName);
                            sp.putString(SpConstants.user,
                                    "realName",
                                    baseInfo.realName);
                            sp.putInt(SpConstants.user,
                                    "points",
                                    baseInfo.points);
                            sp.putString(SpConstants.user,
                                    "bindMemberId",
                                    baseInfo.bindMemberId);
                            // Uses the number the user typed, not a field of the reply.
                            sp.putString(SpConstants.user,
                                    "userPhone",
                                    userPhone);
                            sp.putInt(SpConstants.user, "sex", baseInfo.sex);
                        }
                        // The stack is trimmed before MainActivity is started and this screen
                        // finishes.
                        ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
                        Intent intent = new Intent(BandPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        BandPhoneActivity.this.finish();
                    } else if (msg.arg1 == 200) {
                        Toast.makeText(BandPhoneActivity.this, "短信已发送!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Error replies show obj's text; toString is called on it directly, so obj
                    // must be non-null.
                    Toast.makeText(BandPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    getCode.setText(num + "s");
                    break;
                case 4:
                    getCode.setText("获取验证码");
                    getCode.setEnabled(true);
                    // Resetting num to 60 lets the next code request start a full countdown again.
                    num = 60;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        // Clearing queued messages after the interrupt keeps a late 3 or 4 from updating views of
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
