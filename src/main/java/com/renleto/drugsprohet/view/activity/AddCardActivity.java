/*
 * Lets the user add a medical-insurance or temporary card for a hospital. The hospital is picked
 * in SelectHospitalActivity, and its reply in onActivityResult fills the hospital label and
 * hospitalId. The card type comes from the spinner, and the name and card number come from text
 * fields. On the add button the inputs are checked in order. If all checks pass, getcardUrl shows
 * a loading dialog and posts them as JSON, and handler closes the dialog and then either opens
 * CardActivity or toasts the message it received.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加就诊卡/医保卡
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemSelectedListener{

    private TextView tvSelectHospital;
    private EditText et_user_name;
    private EditText et_user_card;
    private EditText et_confirmed_code;
    private Spinner spinner_card_type;
    private Button btn_add;
    /**
     * Backing list for the card-type spinner; the chosen label is sent as cardtype exactly as
     * shown.
     */
    private List<String> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Label last reported by onItemSelected; null until the spinner reports a selection.
     */
    private String spinerType;
    /**
     * Set only from SelectHospitalActivity's reply and 0 until then; the add button checks the
     * hospital label, not this id.
     */
    private int hospitalId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card_layout);
        backKey(R.id.iv_back, this);
        initView();
    }

    private void initView() {
        shapeLoadingDialog = new ShapeLoadingDialog(AddCardActivity.this);
        tvSelectHospital = (TextView) findViewById(R.id.tv_select_hospital);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_card = (EditText) findViewById(R.id.et_user_card);
        et_confirmed_code = (EditText) findViewById(R.id.et_confirmed_code);
        spinner_card_type = (Spinner) findViewById(R.id.spinner_card_type);
        btn_add = (Button) findViewById(R.id.btn_add);

        tvSelectHospital.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        spinner_card_type.setOnItemSelectedListener(this);

        list.add("医保卡");
        list.add("临时卡");
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_card_type.setAdapter(adapter);


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinerType = adapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Read before the switch so that the emptiness test and the pattern test both see the same
        // trimmed value.
        String name = et_user_name.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_select_hospital:
                // Request code 33 is the one onActivityResult listens for.
                startActivityForResult(new Intent(AddCardActivity.this, SelectHospitalActivity.class), 33);
                break;
            case R.id.btn_add:
                // The label counts as unset when it is blank or still equal to the same prompt
                // text that the toast shows.
                if (TextUtils.isEmpty(tvSelectHospital.getText().toString().trim()) || "请选择医院".equals(tvSelectHospital.getText().toString())) {
                    Toast.makeText(AddCardActivity.this, "请选择医院", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(AddCardActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (!name.toString().matches("[a-zA-Z_\\u4e00-\\u9fa5]+")) {
                    Toast.makeText(AddCardActivity.this, "姓名只能输入中文与字母", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_user_card.getText().toString().trim())) {
                    Tools.showTextToast("就诊卡不能为空");
                } else {
                    // Reached only when all four checks pass; the first check that fails shows its
                    // toast and stops the submit.
                    getcardUrl();
                }
                break;
        }

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, so the loading dialog closes on success and on failure
            // alike.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // 100 is the tag getcardUrl passes with its request; only that tag leads to
                    // the success toast and the jump to CardActivity.
                    if (msg.arg1 == 100) {
                        Tools.showTextToast("添加成功");
                        startActivity(new Intent(AddCardActivity.this, CardActivity.class));
                    }
                    break;
                case 2:
                    // Shows whatever obj holds as a toast.
                    Toast.makeText(AddCardActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * 创建数据请求的url、添加就诊卡/医保卡
     */
    private void getcardUrl() {
        shapeLoadingDialog.setLoadingText("正在加载");
        shapeLoadingDialog.show();
        // Member id from the user preferences, 0 when none is stored.
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        // Type handed to the request for parsing the response.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("card", et_user_card.getText().toString().trim());
        // Sends the spinner label rather than its position, so the server receives the text
        // itself.
        json.addProperty("cardtype", spinerType);
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("hospitalName", tvSelectHospital.getText().toString().trim());
        json.addProperty("memberId", userId);
        json.addProperty("realname", et_user_name.getText().toString());
        // The reply goes to handler, and the tag 100 lets handleMessage recognise it.
        HttpRequestUtils.request(AddCardActivity.this, "AddDrugCardActivity", json, URLs.SELECT_HOSPITAL_ADD_CARD, handler, 100, listType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 33:
                switch (resultCode) {
                    // Both result codes apply the reply the same way; only code 0 checks for a
                    // missing intent first.
                    case 0:
                        if (data != null) {
                            String hospitalName = data.getStringExtra("hospitalName");
                            tvSelectHospital.setText(hospitalName);
                            // Falls back to 1 when the reply carries no hospitalId extra.
                            hospitalId = data.getIntExtra("hospitalId", 1);
                        }
                        break;
                    case 1: {
                        String hospitalName = data.getStringExtra("hospitalName");
                        tvSelectHospital.setText(hospitalName);
                        hospitalId = data.getIntExtra("hospitalId", 1);
                        break;
                    }
                }
        }
    }
}
