/*
 * Runs one screen for three account flows, picked by the intent extra "type": 1 registers, 2
 * resets a forgotten password with an SMS code, and 3 changes the stored user's password.
 * initContentView reads the stored phone, binds the views and relabels or hides them for the flow.
 * onClick validates the fields and sends a JSON body through HttpRequestUtils.request with the
 * main-thread handler and a request code: 100 for the submit and 200 for the SMS code. The handler
 * turns replies into toasts and closes the screen after a successful submit. After a sent code it
 * runs a 60-second countdown on a worker thread that posts ticks back to it, which onDestroy stops
 * before dropping queued messages.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText etPhone;
    private EditText etCode;
    private EditText edOldPass;
    private EditText etNewPass;
    private String userPhone;
    private EditText et_pass_agin;
    /**
     * Read from the intent in initContentView with 1 as default; onClick, the handler and the SMS
     * request body all branch on it.
     */
    private int type=1;//1注册，2找回密码   3修改密码
    private TextView tvTitle;
    private TextView getCode;
    private Button login_commit_btn;
    /**
     * The worker thread decrements this while the handler reads it to draw the label, and message
     * 4 sets it back to 60 for the next request.
     */
    private int num=60;//倒计时秒数
    /**
     * Kept so onDestroy can interrupt the countdown; a new thread starts only while getCode is
     * still enabled, and starting it disables getCode.
     */
    private Thread countDownThread;
    private LinearLayout ll_phone_code,ll_new_password_again;
    private TextView tv_hide;
    private int isPassWord;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        backKey(R.id.iv_back, this);
        // Used for the masked display and as the mobile sent in flow 3; empty when nothing is
        // stored.
        userPhone = sp.getString(SpConstants.user, "userPhone", "");
        isPassWord = sp.getInt(SpConstants.user, "isPassword", -1);
        // Binds the fields before the flow branches below write labels and hints into them.
        findView();
        type=getIntent().getIntExtra("type",1);
        // In flows 1 and 2 edOldPass holds the new password and etNewPass its repeat; only in flow
        // 3 does edOldPass hold the old password.
        if(1==type){
            tvTitle.setText("注册");
            login_commit_btn.setText("注册");
            edOldPass.setHint("请输入新密码(密码长度为6-16位)");
            etNewPass.setHint("请再次输入新密码(密码长度为6-16位)");
        }else if (2==type){
            login_commit_btn.setText("确认");
            tvTitle.setText("找回密码");
            edOldPass.setHint("请输入新密码(密码长度为6-16位)");
            etNewPass.setHint("请再次输入新密码(密码长度为6-16位)");
        }else if (3==type){
            login_commit_btn.setText("确认修改");
            // The field is filled and disabled because flow 3 sends the stored userPhone, not the
            // field's text.
            etPhone.setText(userPhone);
            etPhone.setEnabled(false);
            tvTitle.setText("修改密码");
            etNewPass.setHint("请输入新密码(密码长度为6-16位)");
            edOldPass.setHint("请输入旧密码(密码长度为6-16位)");
            // Masks the characters at indexes 3 to 6 inclusive, so "13812345678" becomes
            // "138****5678"; a phone of 3 or fewer characters is shown unchanged, and the masked
            // text only feeds the display.
            if(!TextUtils.isEmpty(userPhone)&&userPhone.length()>0){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<userPhone.length();i++){
                    char c=userPhone.charAt(i);
                    if(i>=3&&i<=6){
                        sb.append('*');
                    }else{
                        sb.append(c);
                    }
                }
                etPhone.setText(sb.toString());
            }

            // Flow 3 needs no SMS code, so the code row and tv_hide are hidden and the third
            // password field, the repeat of the new password, is shown.
            ll_phone_code.setVisibility(View.GONE);
            tv_hide.setVisibility(View.GONE);
            ll_new_password_again.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Looks up every view the flows use and registers this activity as click listener for the
     * submit button and the get-code label; both routes end in onClick.
     */
    private void findView() {
        backKey(R.id.iv_back, this);
        login_commit_btn= (Button) findViewById(R.id.login_commit_btn);
        login_commit_btn.setOnClickListener(this);

        etPhone= (EditText) findViewById(R.id.et_phone);
        etCode= (EditText) findViewById(R.id.et_code);
        edOldPass= (EditText) findViewById(R.id.et_pass);
        etNewPass= (EditText) findViewById(R.id.et_pass_con);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        getCode= (TextView) findViewById(R.id.tv_get_code);
        ll_phone_code= (LinearLayout) findViewById(R.id.ll_phone_code);
        ll_new_password_again= (LinearLayout) findViewById(R.id.ll_new_password_again);
        et_pass_agin= (EditText) findViewById(R.id.et_new_password_again);
        tv_hide= (TextView) findViewById(R.id.tv_hide);
        getCode.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_commit_btn:
                // On submit only emptiness of the phone is checked; the mobile format check runs
                // only before requesting a code.
                if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"请填写手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
              if(type==1||type==2){
                  if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                      Toast.makeText(getApplicationContext(),"请填写验证码",Toast.LENGTH_SHORT).show();
                      return;
                  }
                  // Flows 1 and 2 check the length of etNewPass and that edOldPass, the first
                  // password entry, equals it.
                  if(etNewPass.getText().toString().trim().length()<6||etNewPass.getText().toString().trim().length()>16){
                      Toast.makeText(getApplicationContext(),"密码长度必须在6-16位之间",Toast.LENGTH_SHORT).show();
                      return;
                  }
                  if(!edOldPass.getText().toString().trim().equals(etNewPass.getText().toString().trim())){
                      Toast.makeText(getApplicationContext(),"密码不一致,请重新输入",Toast.LENGTH_SHORT).show();
                      return;
                  }
              }
                // Flow 3 requires all three password fields, limits the new password in etNewPass
                // to 6-16 characters after trimming, and requires et_pass_agin to match it; the
                // old password gets no length check.
                if(type==3){
                    if(TextUtils.isEmpty(edOldPass.getText().toString().trim())||TextUtils.isEmpty(etNewPass.getText().toString().trim())
                            ||TextUtils.isEmpty(et_pass_agin.getText().toString().trim())){
                        Toast.makeText(getApplicationContext(),"密码不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(etNewPass.getText().toString().trim().length()<6||etNewPass.getText().toString().trim().length()>16){
                        Toast.makeText(getApplicationContext(),"密码长度必须在6-16位之间",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!etNewPass.getText().toString().trim().equals(et_pass_agin.getText().toString().trim())){
                        Toast.makeText(getApplicationContext(),"密码不一致,请重新输入",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reads every field whatever the flow; each branch below uses only its own subset,
                // e.g. flow 3 ignores etCode and user.
                String url="",oldPass="",user,pass,code,newpass;
                String tag="RegisterActivity";
                oldPass=edOldPass.getText().toString().trim();
                user=etPhone.getText().toString().trim();
                pass=et_pass_agin.getText().toString().trim();
                code=etCode.getText().toString().trim();
                newpass=etNewPass.getText().toString().trim();
                JsonObject json = new JsonObject();
                if (type==1){
                   tag="RegisterActivity";
                    json.addProperty("mobile",user);
                    json.addProperty("vcode",code);
                    json.addProperty("password",newpass);
                    url= URLs.CREATE;
                }else if(type==2){
                    tag="findPassActivity";
                    json.addProperty("mobile",user);
                    json.addProperty("vcode",code);
                    json.addProperty("newpassword",newpass);
                    url= URLs.FIND_PASS;
                }else if (type==3){
                    url=URLs.CHANGE_PASS;
                    tag="ChangePassActivity";
                    // memberId falls back to 0 when no user id is stored.
                    int userID=sp.getInt(SpConstants.user,"memberId",0);
                   json.addProperty("password",oldPass);
                    json.addProperty("memberId",userID);
                    json.addProperty("mobile",userPhone);
                    json.addProperty("newpassword",newpass);
                }

                // The reply is parsed as a plain BaseBean; the handler only uses the request code
                // and, on failure, the text in msg.obj.
                Type listType=new TypeToken<BaseBean>(){}.getType();
                // Code 100 marks the submit reply, so the handler finishes the screen for it
                // instead of starting the countdown.
                HttpRequestUtils.request(this,tag,json,url,handler,100,listType);
                break;
            case R.id.tv_get_code:
                if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"请填写手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!StringUtil.isMobile(etPhone.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"手机号格式不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
                user = etPhone.getText().toString().trim();
                json = new JsonObject();
                json.addProperty("mobile",user);
                // The flow number is sent as the string "1", "2" or "3" alongside the mobile.
                json.addProperty("type", String.valueOf(type));
                listType = new TypeToken<BaseBean>() {}.getType();
                HttpRequestUtils.request(this,"RegisterActivity_getCode",json,URLs.GET_SMS,handler,200,listType);
                break;
        }
    }
    /**
     * Runs on the main thread: what 1 is a success whose arg1 is compared with the request codes
     * 100 and 200, what 2 carries a failure text in obj, and 3 and 4 are the countdown's own tick
     * and end messages.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(msg.arg1==100){
                        if(type==1){
                            Toast.makeText(RegisterActivity.this,"注册成功!",Toast.LENGTH_SHORT).show();
                        }else if (type==2){
                            Toast.makeText(RegisterActivity.this,"找回成功!",Toast.LENGTH_SHORT).show();
                        }else if(type==3){
                            Toast.makeText(RegisterActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }else if(msg.arg1==200 && getCode.isEnabled()){//获取验证码成功

                        getCode.setText(num+"s");
                        getCode.setEnabled(false);
                        countDownThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Posts a tick before each one-second sleep, so starting from 60
                                // the label shows 60s, 59s and so on down to 1s; after the 60th
                                // decrement the loop ends and message 4 restores the button.
                                while(num>0){
                                    handler.sendEmptyMessage(3);
                                    if (num <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // An interrupt from onDestroy ends the thread here without
                                        // sending message 4.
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
                case 2://失败提示消息
                    Toast.makeText(RegisterActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    getCode.setText(num+"s");
                    break;
                case 4:
                    getCode.setText("获取验证码");
                    getCode.setEnabled(true);
                    // Resetting num here rather than in the thread lets the next code request
                    // count down from 60 again.
                    num=60;
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Interrupting wakes the worker from its sleep so it returns; removing all callbacks and
        // messages then discards ticks already queued for the handler.
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
