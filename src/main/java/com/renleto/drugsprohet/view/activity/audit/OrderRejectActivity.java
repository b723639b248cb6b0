/*
 * Collects a rejection reason for one audit order and submits it. The order number arrives as an
 * intent extra set by startActivity, which opens this screen for a result. Pressing the commit
 * button joins the texts of the checked reasons and the trimmed free-text comment into one
 * comma-separated string. requestData then posts that string with the order number. handler closes
 * the loading dialog on each reply and, on success, returns RESULT_OK to the caller and finishes.
 */
package com.renleto.drugsprohet.view.activity.audit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.view.widget.LoadingDialog;

import java.lang.reflect.Type;

/**
 *   拒绝理由
 */
public class OrderRejectActivity extends BaseActivity {
    /**
     * Intent extra key used by both startActivity and initContentView, so the two must share this
     * constant.
     */
    private static final String INTENT_VALUE_ORDER_NUM = "orderNum";

    private String orderNum;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    /**
     * Rebuilt from scratch on each commit click and read by requestData right after, so it only
     * holds the latest submission.
     */
    private StringBuilder reason;/////   所有的理由
    private EditText commitEdt;
    private Button mCommitBtn;

    /**
     * Opens with startActivityForResult, so the caller gets RESULT_OK with the given requestCode
     * once the rejection is accepted.
     */
    public static void startActivity(Activity activity, String num, int requestCode) {
        Intent intent = new Intent(activity, OrderRejectActivity.class);
        intent.putExtra(INTENT_VALUE_ORDER_NUM, num);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_reject_layout);
        backKey(R.id.iv_back, this);
        orderNum =getIntent().getStringExtra(INTENT_VALUE_ORDER_NUM);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        checkBox1 = (CheckBox) findViewById(R.id.cb_1);
        checkBox2 =findViewById(R.id.cb_2);
        checkBox3 =findViewById(R.id.cb_3);
        checkBox4 =findViewById(R.id.cb_4);
        checkBox5 =findViewById(R.id.cb_5);
        checkBox6 =findViewById(R.id.cb_6);
        checkBox7 =findViewById(R.id.cb_7);
        mCommitBtn = findViewById(R.id.commit_btn);
        commitEdt = findViewById(R.id.comment_et);

    }

    private void initData() {

    }

    private void initListener() {
        mCommitBtn.setOnClickListener(view -> {
            //提交
            reason = new StringBuilder();
            if (checkBox1.isChecked()){
                reason.append(getString(R.string.aduit_reject_reason1));
            }
            if (checkBox2.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason2));
            }
            if (checkBox3.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason3));
            }
            if (checkBox4.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason4));
            }
            if (checkBox5.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason5));
            }
            if (checkBox6.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason6));
            }
            if (checkBox7.isChecked()){
                reason.append( ","+getString(R.string.aduit_reject_reason7));
            }
            // A comment of only spaces is skipped, because it is trimmed before the emptiness
            // check.
            if (!StringUtil.isEmpty(commitEdt.getText().toString().trim())){
                reason.append( ","+commitEdt.getText().toString().trim());
            }
            String s = reason.toString();
            // Example: boxes 2 and 5 checked and no comment give ",r2,r5", and deleting the first
            // character leaves "r2,r5". With nothing checked or typed, reason stays empty and is
            // still submitted.
            if (s.toString().startsWith(",")){
                reason.delete(0,1);
            }
            requestData();
        });
    }

    private void requestData() {
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean>() {}.getType();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderNo", orderNum);
        jsonObject.addProperty("resultText", reason.toString());
        // The 100 passed here is the value handler matches in msg.arg1 to recognise a successful
        // reply to this request.
        HttpRequestUtils.request(this, "OrderRejectActivity", jsonObject, URLs.AUDIT_ORDER_REJECT_REASON, handler,
                100, listType);
    }

    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before the switch, so the dialog shown in requestData goes away on every
            // reply, including unmatched codes.
            LoadingDialog.close();
            switch (msg.what){
                case 1:
                    switch (msg.arg1){
                        case 100:
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                    break;
                // what 2 carries a text in obj that is shown as a toast, and the screen stays open
                // so the user can submit again.
                case 2:
                    Toast.makeText(OrderRejectActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
