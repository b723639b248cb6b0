/*
 * Binds or unbinds a family account's phone for the signed-in member, chosen by the "type" Intent
 * extra: 1 binds, and 2 unbinds with the phone preset and locked. Asking for a code posts to
 * URLs.GET_SMS and starts a countdown thread that ticks once per second and feeds the handler.
 * submit checks the phone and code, then posts memberId, relaMobile and vcode to URLs.BIND or
 * URLs.UNBIND. On success the handler updates bindMemberId through sp, sets result 100 and
 * finishes. onDestroy interrupts the countdown and clears queued messages.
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
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;

import java.lang.reflect.Type;

public class BindingAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private Button loginCommitBtn;
    private EditText etBindPhone;
    private EditText etCode;
    private TextView tvCode;
    /**
     * 1 binds and 2 unbinds; the default is 1 when the extra is missing. Any other value takes SMS
     * type 5 and URLs.UNBIND but matches neither success branch, so the screen finishes with no
     * result set.
     */
    private int type = 1;
    private String phone;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_account);
        backKey(R.id.iv_back, this);
        initView();
    }

    private void initView() {
        backKey(R.id.iv_back, this);
        // Falls back to 0 when no memberId is stored, and that 0 is then sent in both requests.
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etBindPhone = (EditText) findViewById(R.id.et_bind_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        loginCommitBtn = (Button) findViewById(R.id.login_commit_btn);
        loginCommitBtn.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        phone = intent.getStringExtra("phone");
        if (1 == type) {
            tvTitle.setText("绑定亲情账号");
            loginCommitBtn.setText("绑定");
        } else if (2 == type) {
            loginCommitBtn.setText("确认");
            // In unbind mode the field holds the caller's phone and cannot be edited, so both the
            // code request and submit use that number.
            etBindPhone.setText(phone);
            etBindPhone.setEnabled(false);
            tvTitle.setText("解绑亲情账号");
        }
    }

    private int useId;
    /**
     * Seconds left; decremented by the countdown thread, shown and reset to 60 by the handler.
     */
    private int num = 60;
    private Thread countdownThread;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                String bindPhone = etBindPhone.getText().toString().trim();
                if (TextUtils.isEmpty(bindPhone)) {
                    Toast.makeText(getApplicationContext(),
                            "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobile(bindPhone)) {
                    Toast.makeText(getApplicationContext(),
                            "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    JsonObject json = new JsonObject();
                    json.addProperty("mobile", bindPhone);
                    json.addProperty("memberId", useId);
                    // The SMS type follows the mode: 4 when binding and 5 for every other type.
                    if (type == 1) {
                        json.addProperty("type", 4);
                    } else {
                        json.addProperty("type", 5);
                    }
                    Type listType = new TypeToken<BaseBean>() {
                    }.getType();
                    // Code 200 ties a success reply to the SMS-sent toast in handleMessage.
                    HttpRequestUtils.request(this, "RegisterActivity_getCode", json, URLs.GET_SMS, handler, 200, listType);
                    tvCode.setText(num + "s");
                    // Disabled before the thread starts, so repeat taps cannot start overlapping
                    // countdowns on the shared num.
                    tvCode.setEnabled(false);
                    countdownThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The first pass shows "60s". After each one-second sleep num drops by
                            // one, and once it reaches 0 message 4 restores the label and the
                            // button.
                            while (num > 0) {
                                handler.sendEmptyMessage(3);
                                if (num <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // Interrupted from onDestroy; returning skips message 4
                                    // because the activity is going away.
                                    return;
                                }
                                num--;
                            }
                            handler.sendEmptyMessage(4);
                        }
                    });
                    countdownThread.start();
                }
                break;
            case R.id.login_commit_btn:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast; the code is checked only after the
     * phone passes.
     */
    private void submit() {
        String bindPhone = etBindPhone.getText().toString().trim();
        if (TextUtils.isEmpty(bindPhone)) {
            Toast.makeText(getApplicationContext(),
                    "请填写绑定账号", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(bindPhone)) {
            Toast.makeText(getApplicationContext(),
                    "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            } else {
                String url;
                if (type == 1) {
                    url = URLs.BIND;
                } else {
                    url = URLs.UNBIND;
                }
                JsonObject json = new JsonObject();
                Type listType = new TypeToken<BaseBean>() {
                }.getType();
                json.addProperty("memberId", useId);
                json.addProperty("relaMobile", bindPhone);
                json.addProperty("vcode", code);
                // Code 100 routes a success reply to the bind or unbind branch of handleMessage.
                HttpRequestUtils.request(this, "BindingAccountActivity", json, url, handler, 100, listType);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        if (type == 1) {
                            Toast.makeText(BindingAccountActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
                            // Stores the entered phone under bindMemberId and hands it back to the
                            // caller as the "num" extra with result code 100.
                            sp.putString(SpConstants.user, "bindMemberId", etBindPhone.getText().toString().trim());
                            Intent intent = new Intent();
                            intent.putExtra("num", etBindPhone.getText().toString().trim());
                            setResult(100, intent);
                        } else if (type == 2) {
                            // Unbinding stores an empty string under bindMemberId and returns
                            // result 100 without data.
                            sp.putString(SpConstants.user, "bindMemberId", "");
                            Toast.makeText(BindingAccountActivity.this, "解绑成功!", Toast.LENGTH_SHORT).show();
                            setResult(100);
                        }
                        BindingAccountActivity.this.finish();
                    } else if (msg.arg1 == 200) {
                        Toast.makeText(BindingAccountActivity.this, "短信已发送!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // String.valueOf shows "null" rather than throwing when obj is null.
                    Toast.makeText(BindingAccountActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    tvCode.setText(num + "s");
                    break;
                case 4:
                    tvCode.setText("获取验证码");
                    tvCode.setEnabled(true);
                    num = 60;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Clearing queued messages after the interrupt stops late countdown updates from reaching
        // this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
