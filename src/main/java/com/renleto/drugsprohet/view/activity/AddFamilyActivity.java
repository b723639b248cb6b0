/*
 * Binds a family member to the current user by phone number and SMS code. The user enters a phone
 * number, requests a code through getCode, picks a relationship in the spinner and submits through
 * addFamily. Both requests report to the same handler, which tells them apart by the tags 200 and
 * 300. A code reply starts the button's countdown, and a bind reply returns RESULT_OK and closes
 * the screen, so a caller that used startActivityForResult learns of the bind. The countdown is
 * released in onStop.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renleto.drugsprohet.utils.FromValidateUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.CountDownTimerButton;
import com.jakewharton.rxbinding2.view.RxView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class AddFamilyActivity extends BaseActivity {


    private EditText phoneNum;
    private EditText codeEdt;
    private CountDownTimerButton requestCode;
    private Button addBtn;
    private MaterialSpinner materialSpinner;
    /**
     * Read once in initView from the user preferences; 0 when none is stored.
     */
    private int memberId;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFamilyActivity.class);
        context.startActivity(intent);

    }
    /**
     * Use this form when the caller needs RESULT_OK after a successful bind.
     */
    public static void startActivityForResult(Activity activity ,int requestCode) {
        Intent intent = new Intent(activity, AddFamilyActivity.class);
        activity.startActivityForResult(intent, requestCode);

    }
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_family);
        backKey(R.id.iv_back, this);
        initView();
        initListener();
    }

    private void initView() {
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        phoneNum = (EditText) findViewById(R.id.tv_phone_num);
        codeEdt = (EditText) findViewById(R.id.tv_code);
        requestCode = (CountDownTimerButton) findViewById(R.id.request_code_tv);
        // These texts label the countdown button before the first request and after each countdown
        // ends.
        requestCode.setBeforeText("获取验证码");
        requestCode.setFinishText("重新获取");
        addBtn = (Button) findViewById(R.id.add_btn);
        materialSpinner = (MaterialSpinner) findViewById(R.id.spinner);
        // The relationship is read from the spinner text at submit time, so the empty listener
        // below keeps no state.
        materialSpinner.setItems("父亲", "母亲", "兄弟", "姐妹", "其他");
        materialSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
            }
        });
    }

    private void initListener() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap sends one SMS request.
        RxView.clicks(requestCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The phone format is validated only here; the add button checks the phone field for
            // emptiness alone.
            if (FromValidateUtil.isPhoneLegal(phoneNum.getText().toString().trim())) {
                getCode();
            } else {
                Tools.showToast("请输入正确的手机号");
            }
        });
        RxView.clicks(addBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The empty phone is checked first and returns early, so only one toast shows when
            // both fields are empty.
            if (StringUtil.isEmpty(phoneNum.getText().toString().trim())) {
                Tools.showToast("请填写手机号");
                return;
            }
            if (StringUtil.isEmpty(codeEdt.getText().toString().trim())) {
                Tools.showToast("请填写验证码");
            } else {
                addFamily();
            }
        });
    }

    public void getCode() {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", phoneNum.getText().toString().trim());
        json.addProperty("type", "4");
        // memberId is sent as a string here but as a number in addFamily.
        json.addProperty("memberId", memberId + "");
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(AddFamilyActivity.this, "AddFamilyActivity_getCode", json,URLs.GET_SMS, handler, 200, listType);
    }

    public void addFamily() {
        JsonObject json = new JsonObject();
        json.addProperty("vcode", codeEdt.getText().toString().trim());
        json.addProperty("relaMobile", phoneNum.getText().toString().trim());
        json.addProperty("memberId", memberId);
        json.addProperty("relationship", materialSpinner.getText().toString().trim());
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(AddFamilyActivity.this, "AddFamilyActivity_addFamily", json,URLs.FAMILY_BIND, handler, 300, listType);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        Tools.showToast("发送成功");
                        // The countdown starts only once the reply tagged 200 arrives, not on the
                        // tap itself.
                        requestCode.startCountDown();
                    } else if (msg.arg1 == 300) {
                        Tools.showToast("添加成功");
                        // RESULT_OK reaches callers that opened this screen through
                        // startActivityForResult.
                        setResult(RESULT_OK);
                        finish();

                    }
                    break;
                case 2:
                    Toast.makeText(AddFamilyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    @Override
    protected void onStop() {
        super.onStop();
        if (requestCode != null) {
            // Runs on every stop, including when the screen finishes after a successful bind.
            requestCode.releaseCountDown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
