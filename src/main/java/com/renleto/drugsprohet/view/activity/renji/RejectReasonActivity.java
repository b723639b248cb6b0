/*
 * Collects a rejection reason and returns it to the calling screen. A caller opens it with
 * startActivity, which uses startActivityForResult. Tapping any of seven rows toggles that row's
 * checkbox. The commit button joins the checked reason strings and the trimmed free text with
 * commas. If nothing was chosen it shows a toast and stays open; otherwise it returns the joined
 * string as the "reason" extra with RESULT_OK and finishes.
 */
package com.renleto.drugsprohet.view.activity.renji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.jakewharton.rxbinding2.view.RxView;

public class RejectReasonActivity extends BaseActivity {

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout6;
    private LinearLayout layout7;
    private Button mCommitBtn;
    private EditText commitEdt;
    /**
     * Rebuilt from scratch on every commit tap, so it only ever holds the selection at the moment
     * of that tap.
     */
    private StringBuilder reason;

    /**
     * The caller gets the text back in onActivityResult under the given requestCode;
     * SignInActivity passes REQUEST_CODE_REJECT here.
     */
    public static void startActivity(Activity activity, int requestCode){
        Intent intent = new Intent(activity, RejectReasonActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // initListener, because every listener reads the fields that initView fills.
        setContentView(R.layout.activity_reject_reason_layout);
        backKey(R.id.iv_back, this);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        checkBox1 = findViewById(R.id.cb_1);
        checkBox2 = findViewById(R.id.cb_2);
        checkBox3 = findViewById(R.id.cb_3);
        checkBox4 = findViewById(R.id.cb_4);
        checkBox5 = findViewById(R.id.cb_5);
        checkBox6 = findViewById(R.id.cb_6);
        checkBox7 = findViewById(R.id.cb_7);
        layout1 = findViewById(R.id.layout_1);
        layout2 = findViewById(R.id.layout_2);
        layout3 = findViewById(R.id.layout_3);
        layout4 = findViewById(R.id.layout_4);
        layout5 = findViewById(R.id.layout_5);
        layout6 = findViewById(R.id.layout_6);
        layout7 = findViewById(R.id.layout_7);
        mCommitBtn = findViewById(R.id.commit_btn);
        commitEdt = findViewById(R.id.comment_et);
    }

    private void initData(){

    }

    private void initListener(){
        // Each row layoutN is paired with checkBoxN by number, so a tap anywhere on the row flips
        // the checkbox inside it.
        RxView.clicks(layout1)
                .subscribe(o -> {
                    if (checkBox1.isChecked()) {
                        checkBox1.setChecked(false);
                    } else {
                        checkBox1.setChecked(true);
                    }
                });
        RxView.clicks(layout2)
                .subscribe(o -> {
                    if (checkBox2.isChecked()) {
                        checkBox2.setChecked(false);
                    } else {
                        checkBox2.setChecked(true);
                    }
                });
        RxView.clicks(layout3)
                .subscribe(o -> {
                    if (checkBox3.isChecked()) {
                        checkBox3.setChecked(false);
                    } else {
                        checkBox3.setChecked(true);
                    }
                });
        RxView.clicks(layout4)
                .subscribe(o -> {
                    if (checkBox4.isChecked()) {
                        checkBox4.setChecked(false);
                    } else {
                        checkBox4.setChecked(true);
                    }
                });
        RxView.clicks(layout5)
                .subscribe(o -> {
                    if (checkBox5.isChecked()) {
                        checkBox5.setChecked(false);
                    } else {
                        checkBox5.setChecked(true);
                    }
                });
        RxView.clicks(layout6)
                .subscribe(o -> {
                    if (checkBox6.isChecked()) {
                        checkBox6.setChecked(false);
                    } else {
                        checkBox6.setChecked(true);
                    }
                });
        RxView.clicks(layout7)
                .subscribe(o -> {
                    if (checkBox7.isChecked()) {
                        checkBox7.setChecked(false);
                    } else {
                        checkBox7.setChecked(true);
                    }
                });
        mCommitBtn.setOnClickListener(view -> {
            // A fresh builder per tap means a second tap after a toast does not append to the text
            // from the first tap.
            reason = new StringBuilder();
            if (checkBox1.isChecked()) {
                // Only the first reason is appended without a leading comma. For example, with
                // boxes 2 and 4 checked the text becomes ",R2,R4", and the leading-comma check
                // below turns it into "R2,R4".
                reason.append(getString(R.string.reject_reason1));
            }
            if (checkBox2.isChecked()) {
                reason.append("," + getString(R.string.reject_reason2));
            }
            if (checkBox3.isChecked()) {
                reason.append("," + getString(R.string.reject_reason3));
            }
            if (checkBox4.isChecked()) {
                reason.append("," + getString(R.string.reject_reason4));
            }
            if (checkBox5.isChecked()) {
                reason.append("," + getString(R.string.reject_reason5));
            }
            if (checkBox6.isChecked()) {
                reason.append("," + getString(R.string.reject_reason6));
            }
            if (checkBox7.isChecked()) {
                reason.append("," + getString(R.string.reject_reason7));
            }
            // The text is trimmed before it is tested and appended, so input that is only
            // whitespace adds nothing.
            if (!StringUtil.isEmpty(commitEdt.getText().toString().trim())) {
                reason.append("," + commitEdt.getText().toString().trim());
            }
            String s = reason.toString();
            // Empty only when no box is checked and the text field is blank after trimming; in
            // that case no result is set.
            if(StringUtil.isEmpty(s)){
                Tools.showToast( "请添加原因");
            }else{
                // Removes the single comma left when box 1 was not checked; commas between the
                // remaining parts stay.
                if(s.toString().startsWith(",")){
                    reason.delete(0, 1);
                }
                Intent intent = new Intent();
                // SignInActivity.onActivityResult reads the text back under the key "reason".
                intent.putExtra("reason", reason.toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
