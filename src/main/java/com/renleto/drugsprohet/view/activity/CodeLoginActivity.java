/*
 * Logs a user in with a phone number and an SMS code. Clicks on the get-code and login views check
 * the phone field, then post a Gson JsonObject through HttpRequestUtils with handler as the reply
 * target. The handler's case 1 tells the SMS reply from the login reply by msg.arg1, which is 200
 * or 100, the codes passed with each request. An SMS reply starts a one-second countdown thread
 * that drives the get-code label through messages 3 and 4. A login reply registers a JPush alias,
 * writes the account into shared preferences and DrugApplication, then opens MainActivity.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.LoginInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;

import java.lang.reflect.Type;
import java.util.Set;

public class CodeLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private Button login_commit_btn;
    private TextView tv_get_code;
    /**
     * Sent unchanged as the "type" property of the SMS request.
     */
    private String type = "7";//获取验证码的类型
    /**
     * Seconds left on the countdown. The worker thread lowers it, and message 4 puts it back to 60
     * so the next request starts from a full minute.
     */
    private int num = 60;
    /**
     * Kept so onDestroy can interrupt a countdown that is still running.
     */
    private Thread countDownThread;
    private String phoneNumber;// 手机号

    private String phoneCode;// 验证码
    /**
     * The memberId as text, used as the JPush alias; the 6002 retry in mAliasCallback reads this
     * field rather than the value passed to the callback.
     */
    private String alias;
    private static final int MSG_SET_ALIAS = 1001;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_login);
        backKey(R.id.iv_back, this);
        findByid();
        initDate();
    }

    private void findByid() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        login_commit_btn = (Button) findViewById(R.id.login_commit_btn);
    }

    private void initDate() {
        tv_get_code.setOnClickListener(this);
        login_commit_btn.setOnClickListener(this);
        // Only the code field is watched, so the login button's colours follow the code field
        // alone and ignore the phone field.
        et_code.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-reads the field instead of using s, and trims it, so a code of only spaces counts as
        // empty. Only the colours change; the button stays clickable, and onClick repeats the
        // emptiness check.
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            login_commit_btn.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_code_bg_false));
            login_commit_btn.setTextColor(ContextCompat.getColor(this, R.color.normal));
        } else {
            login_commit_btn.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_button));
            login_commit_btn.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so each branch sees the current text.
        phoneNumber = et_phone.getText().toString().trim();
        phoneCode = et_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                } else {
                    getCodeUrl();
                }
                break;
            case R.id.login_commit_btn://登录
                if (TextUtils.isEmpty(phoneNumber)) {
                    Tools.showToast("请输入手机号");
                } else if (!StringUtil.isMobile(phoneNumber)) {
                    Tools.showToast("手机号格式不正确");
                } else if (TextUtils.isEmpty(phoneCode)) {
                    Tools.showToast("请输入验证码");
                } else {
                    loginUrl();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCodeUrl() {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNumber);
        json.addProperty("type", type);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, "CodeLoginActivity_getCodeUrl", json, URLs.GET_SMS, handler, 200, listType);
    }

    /**
     * 处理请求结果与倒计时
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 请求成功
                    // While a countdown runs the label is disabled, so a second 200 reply does not
                    // start another thread.
                    if (msg.arg1 == 200 && tv_get_code.isEnabled()) {
                        tv_get_code.setText(num + "s");
                        // 点击验证码后按钮变灰
                        tv_get_code.setEnabled(false);
                        // 设置一个自增减的线程
                        countDownThread = new Thread(new Runnable() {
                            public void run() {
                                // Trace from 60: it sends message 3 showing "60s", sleeps a
                                // second, and drops to 59. It keeps going until the pass that
                                // shows "1s" lowers num to 0, then the loop exits and message 4 is
                                // sent.
                                while (num > 0) {
                                    handler.sendEmptyMessage(3);
                                    if (num <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // An interrupt from onDestroy ends the thread here, so
                                        // message 4 is not sent after the screen is gone.
                                        return;
                                    }
                                    num--;
                                }
                                handler.sendEmptyMessage(4);// 倒计时结束，恢复按钮
                            }
                        });
                        countDownThread.start();
                    } else if (msg.arg1 == 100) {
                        LoginInfo baseInfo = (LoginInfo) msg.obj;
                        // The alias is requested twice: once through the message posted to
                        // mHandler and once by the direct call below, both with mAliasCallback.
                        alias = String.valueOf(baseInfo.memberId);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                        sp.putInt(SpConstants.user, "flag", baseInfo.flag);
                        DrugApplication.getUserFlag = baseInfo.flag;
                        sp.putInt(SpConstants.user, "memberId", baseInfo.memberId);
                        String user = et_phone.getText().toString().trim();
                        sp.putString(SpConstants.user, "userPhone", user);
                        // Reads back the value just written, with the typed phone as the fallback
                        // default.
                        DrugApplication.getUserPhone = sp.getString(SpConstants.user, "userPhone", user);
                        sp.putBoolean(SpConstants.config, "isLogin", true);
                        sp.putString(SpConstants.user, "userType", baseInfo.userType);
                        sp.putInt(SpConstants.user, "isPassword", baseInfo.isPassword);
                        // The profile fields are stored only when flag is 1; for other flags only
                        // the account fields above are written.
                        if (1 == baseInfo.flag) {
                            sp.putString(SpConstants.user, "birthday", baseInfo.birthday);
                            sp.putString(SpConstants.user, "city", baseInfo.city);
                            sp.putString(SpConstants.user, "headImg", baseInfo.headImg);
                            sp.putString(SpConstants.user, "nickName", baseInfo.nickName);
                            sp.putInt(SpConstants.user, "points", baseInfo.points);
                            sp.putString(SpConstants.user, "realName", baseInfo.realName);
                            sp.putString(SpConstants.user, "bindMemberId", baseInfo.bindMemberId);
                            sp.putInt(SpConstants.user, "sex", baseInfo.sex);
                        }
                        // Finishing before MainActivity starts keeps this screen off the back
                        // stack.
                        finish();
                        Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(CodeLoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:// 显示返回的提示信息
                    // Shows whatever text the request layer put in msg.obj.
                    Toast.makeText(CodeLoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:// 验证码请求时间
                    tv_get_code.setText(num + "s");
                    break;
                case 4:// 验证码开放点击
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    // Resets the count so the next SMS reply starts again from 60.
                    num = 60;
                    break;
            }
        }
    };

    /**
     * 登录
     */
    private void loginUrl() {
        JsonObject json = new JsonObject();
        json.addProperty("loginType", "2");//登录类型
        json.addProperty("loginId", et_phone.getText().toString().trim());//登录手机号
        // The SMS code goes in the "password" property, with loginType "2" marking a code login.
        json.addProperty("password", et_code.getText().toString().trim());
        Type listType = new TypeToken<BaseBean<LoginInfo>>() {
        }.getType();
        // 100 is the arg1 value the handler's case 1 matches to handle a login reply.
        HttpRequestUtils.request(this, "CodeLoginActivity_loginUrl", json, URLs.LOGIN, handler, 100, listType);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    // On code 6002 the alias is posted again after 60000 ms. Because mHandler
                    // reuses this callback, it keeps retrying once a minute for as long as 6002
                    // comes back.
                    case 6002:
                        // 设置超时，一分钟后重试
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,
                                CodeLoginActivity.this.alias), 1000 * 60);
                        break;

                    default:
                        break;
                }

            }
    };
    /**
     * Runs each alias request on the main thread; both the first request and any delayed retry
     * from mAliasCallback pass through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        // Drops any queued countdown messages 3 and 4 so they are not handled after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
