/*
 * Lets a logged-in user set a new password. initContentView reads the stored phone and memberId
 * from the user preferences, and initView shows the phone masked in a locked field. onClick checks
 * the input and posts a change-password request with code 100 and changePasswordType 2. handler
 * finishes the screen on a success with that code and shows the text of an error message as a
 * toast.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;

import java.lang.reflect.Type;

public class SettingPassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_input_password;
    private EditText et_password_again;
    private Button login_commit_btn;
    private String userPhone;
    private int userId;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_password);
        backKey(R.id.iv_back, this);
        // An empty string and 0 are used when nothing is stored; with no phone the field stays
        // blank and editable.
        userPhone = sp.getString(SpConstants.user, "userPhone", "");
        userId = sp.getInt(SpConstants.user,"memberId",0);
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        login_commit_btn = (Button) findViewById(R.id.login_commit_btn);

        setUserPhone(et_phone, userPhone);
        login_commit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_commit_btn:
                String inputPassword = et_input_password.getText().toString().trim();
                String aginPassword = et_password_again.getText().toString().trim();
                // Checks run in order and stop at the first that fails: phone present, then a
                // trimmed password length from 6 to 16 (5 characters fails, 16 passes), then both
                // entries equal.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(this.getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                }else if(inputPassword==null||aginPassword==null){
                    Tools.showTextToast("密码不能为空");
                }else if (et_input_password.getText().toString().trim().length() < 6 || et_input_password.getText().toString().trim().length() > 16) {
                    Toast.makeText(this, "密码长度必须在6-16位之间", Toast.LENGTH_SHORT).show();
                } else {
                    if(!inputPassword.equals(aginPassword)){
                        Tools.showTextToast("密码不一致，请重新设置");
                        return;
                    }else{
                        JsonObject json = new JsonObject();
                        json.addProperty("memberId",userId);
                        json.addProperty("newpassword",aginPassword);
                        // The stored phone is preferred because the field then holds only a masked
                        // copy; typed text is sent only when nothing was stored.
                        json.addProperty("mobile",TextUtils.isEmpty(userPhone) ? et_phone.getText().toString().trim() : userPhone);
                        json.addProperty("changePasswordType",2);
                        Type reType = new TypeToken<BaseBean>(){}.getType();
                        HttpRequestUtils.request(this,"SettingPassWordActivity",json, URLs.CHANGE_PASS,handler,100,reType);
                    }
                }
                break;
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Only a success carrying code 100, the code this screen requests with, closes
                    // the screen.
                    if (msg.arg1 == 100) {
                        Tools.showTextToast("密码设置成功");
                        finish();
                    }
                    break;
                case 2:
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Replaces indices 3 to 6 with asterisks, so 12345678901 becomes 123****8901. A shorter string
     * masks only the indices it has, and the field is then disabled.
     */
    public void setUserPhone(EditText et_phone, String userPhone) {
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userPhone.length(); i++) {

                char c = userPhone.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            et_phone.setText(sb.toString());
            et_phone.setEnabled(false);
        }
    }
}
