/*
 * Collects filter settings (score, age and day ranges, a free-text field and three groups of five
 * checkboxes) and hands them back to the calling activity as a result. initView binds the widgets,
 * shows the "name" extra and registers this activity as the click and check listener.
 * onCheckedChanged keeps sumA, sumB and sumC in step with the boxes as they change. Tapping
 * tv_select clears every input. Tapping success runs submit, which validates the ranges, fills a
 * missing bound from the other one, packs each range as "min&max" and finishes with result code
 * 100.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

/**
 * 产品选择的界面
 */

public class ProductSelectActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The eff boxes feed sumA, the un boxes feed sumB and the easy boxes feed sumC, each through
     * onCheckedChanged.
     */
    private CheckBox cbEasy1, cbEasy2, cbEasy3, cbEasy4, cbEasy5,
            cbEff1, cbEff2, cbEff3, cbEff4, cbEff5,
            cbUn1, cbUn2, cbUn3, cbUn4, cbUn5;
    /**
     * Both the age pair and the point pair are range-checked in submit, the day pair is only
     * order-checked, and etConn is passed on as typed.
     */
    private EditText etAgeMax, etAgeMin, etDayLeft, etDayRight, etPointMin, etPointMax, etConn;
    private Button success;
    private TextView tvSelect, tvName;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before initView runs, because every findViewById there looks up
        // views in this layout.
        setContentView(R.layout.activity_product_select);
        backKey(R.id.iv_back, this);
        initView();
    }

    private void initView() {
        String name = getIntent().getStringExtra("name");

        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvName = (TextView) findViewById(R.id.tv_name);
        etAgeMin = (EditText) findViewById(R.id.et_age_min);
        etConn = (EditText) findViewById(R.id.et_conn);
        etAgeMax = (EditText) findViewById(R.id.et_age_max);
        etDayLeft = (EditText) findViewById(R.id.et_day_left);
        etDayRight = (EditText) findViewById(R.id.et_day_right);
        cbEff1 = (CheckBox) findViewById(R.id.cb_eff_1);
        cbEff2 = (CheckBox) findViewById(R.id.cb_eff_2);
        cbEff3 = (CheckBox) findViewById(R.id.cb_eff_3);
        cbEff4 = (CheckBox) findViewById(R.id.cb_eff_4);
        cbEff5 = (CheckBox) findViewById(R.id.cb_eff_5);
        cbUn1 = (CheckBox) findViewById(R.id.cb_un_1);
        cbUn2 = (CheckBox) findViewById(R.id.cb_un_2);
        cbUn3 = (CheckBox) findViewById(R.id.cb_un_3);
        cbUn4 = (CheckBox) findViewById(R.id.cb_un_4);
        cbUn5 = (CheckBox) findViewById(R.id.cb_un_5);
        cbEasy1 = (CheckBox) findViewById(R.id.cb_easy_1);
        cbEasy2 = (CheckBox) findViewById(R.id.cb_easy_2);
        cbEasy3 = (CheckBox) findViewById(R.id.cb_easy_3);
        cbEasy4 = (CheckBox) findViewById(R.id.cb_easy_4);
        cbEasy5 = (CheckBox) findViewById(R.id.cb_easy_5);
        etPointMin = (EditText) findViewById(R.id.et_point_min);
        etPointMax = (EditText) findViewById(R.id.et_point_max);
        success = (Button) findViewById(R.id.success);

        tvName.setText(name);
        // The sums start at 0 and change only through the callbacks registered here, so they
        // reflect check changes made after this point.
        success.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        cbEff1.setOnCheckedChangeListener(this);
        cbEff2.setOnCheckedChangeListener(this);
        cbEff3.setOnCheckedChangeListener(this);
        cbEff4.setOnCheckedChangeListener(this);
        cbEff5.setOnCheckedChangeListener(this);
        cbUn1.setOnCheckedChangeListener(this);
        cbUn2.setOnCheckedChangeListener(this);
        cbUn3.setOnCheckedChangeListener(this);
        cbUn4.setOnCheckedChangeListener(this);
        cbUn5.setOnCheckedChangeListener(this);
        cbEasy1.setOnCheckedChangeListener(this);
        cbEasy2.setOnCheckedChangeListener(this);
        cbEasy3.setOnCheckedChangeListener(this);
        cbEasy4.setOnCheckedChangeListener(this);
        cbEasy5.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // Clearing the text makes every range empty, so submit would add no point, age or
                // day extra.
                etAgeMin.setText("");
                etAgeMax.setText("");
                etConn.setText("");
                etDayLeft.setText("");
                etDayRight.setText("");
                etPointMax.setText("");
                etPointMin.setText("");
                // setChecked(false) fires onCheckedChanged only for a box that was checked, which
                // subtracts its weight, so after these calls all three sums are back to 0.
                cbEff1.setChecked(false);
                cbEff2.setChecked(false);
                cbEff3.setChecked(false);
                cbEff4.setChecked(false);
                cbEff5.setChecked(false);
                cbUn1.setChecked(false);
                cbUn2.setChecked(false);
                cbUn3.setChecked(false);
                cbUn4.setChecked(false);
                cbUn5.setChecked(false);
                cbEasy1.setChecked(false);
                cbEasy2.setChecked(false);
                cbEasy3.setChecked(false);
                cbEasy4.setChecked(false);
                cbEasy5.setChecked(false);
                break;
            case R.id.success:
                submit();
                break;
        }
    }

    private void submit() {
        // Every input is trimmed, and an empty string means that bound was not given.
        String s_etMin = etAgeMin.getText().toString().trim();
        String s_etMax = etAgeMax.getText().toString().trim();
        String s_dayLeft = etDayLeft.getText().toString().trim();
        String s_dayRight = etDayRight.getText().toString().trim();
        String s_ponitMin = etPointMin.getText().toString().trim();
        String s_pointMax = etPointMax.getText().toString().trim();
        String etconn = etConn.getText().toString().trim();

        // Range and order checks run here when both bounds are filled; a single bound is range
        // checked after it is copied. Any failed check shows a toast and returns before setResult,
        // so the screen stays open.
        if (!TextUtils.isEmpty(s_ponitMin) && !TextUtils.isEmpty(s_pointMax)) {
            // This block runs only when both score bounds are filled.
            int pointMin = Integer.parseInt(s_ponitMin);
            int pointMax = Integer.parseInt(s_pointMax);
            if (pointMin < 0 || pointMin > 10) {
                Toast.makeText(ProductSelectActivity.this, "评分应在0-10分之间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pointMax < 0 || pointMax > 10) {
                Toast.makeText(ProductSelectActivity.this, "评分应在0-10分之间", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, min 7 and max 3 fail here with a toast, while 3 and 7 pass.
            if (pointMin>pointMax){
                Toast.makeText(ProductSelectActivity.this, "左边最小值应该小于右边最大值", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // If only one bound is given, it is copied to the other, so a min of "6" alone becomes the
        // range 6 to 6.
        if (!TextUtils.isEmpty(s_ponitMin) && TextUtils.isEmpty(s_pointMax)) {
            s_pointMax = s_ponitMin;
        }
        if (TextUtils.isEmpty(s_ponitMin) && !TextUtils.isEmpty(s_pointMax)) {
            s_ponitMin = s_pointMax;
        }
        // After the copy both bounds are equal, so checking the min alone covers a single given
        // bound. For example, a max of "12" alone becomes min "12" and fails here. When both
        // bounds were given they already passed the check above.
        if (!TextUtils.isEmpty(s_ponitMin) && (Integer.parseInt(s_ponitMin) < 0 || Integer.parseInt(s_ponitMin) > 10)) {
            Toast.makeText(ProductSelectActivity.this, "评分应在0-10分之间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Age follows the same pattern as score, with the allowed range 0 to 140.
        if (!TextUtils.isEmpty(s_etMin) && !TextUtils.isEmpty(s_etMax)) {
            int age_l = Integer.parseInt(s_etMin);
            int age_r = Integer.parseInt(s_etMax);
            if (age_l < 0 || age_l > 140) {
                Toast.makeText(ProductSelectActivity.this, "年龄应该在合理范围", Toast.LENGTH_SHORT).show();
                return;
            }
            if (age_r < 0 || age_r > 140) {
                Toast.makeText(ProductSelectActivity.this, "年龄应该在合理范围", Toast.LENGTH_SHORT).show();
                return;
            }
            if (age_l>age_r){
                Toast.makeText(ProductSelectActivity.this, "左边年龄应小于右边", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // As with score, a single age bound becomes both ends, so "30" alone gives 30 to 30.
        if (!TextUtils.isEmpty(s_etMin) && TextUtils.isEmpty(s_etMax)) {
            s_etMax = s_etMin;
        }
        if (TextUtils.isEmpty(s_etMin) && !TextUtils.isEmpty(s_etMax)) {
            s_etMin = s_etMax;
        }
        // This is the only range check for an age given in just one field, since the paired check
        // above needs both.
        if (!TextUtils.isEmpty(s_etMin) && (Integer.parseInt(s_etMin) < 0 || Integer.parseInt(s_etMin) > 140)) {
            Toast.makeText(ProductSelectActivity.this, "年龄应该在合理范围", Toast.LENGTH_SHORT).show();
            return;
        }
        // Days get an order check only and no range check, so any integer parseInt accepts is
        // passed on.
        if (!TextUtils.isEmpty(s_dayLeft) && !TextUtils.isEmpty(s_dayRight)) {
            int day_l = Integer.parseInt(s_dayLeft);
            int day_r = Integer.parseInt(s_dayRight);
            if (day_l>day_r){
                Toast.makeText(ProductSelectActivity.this, "左边最小天数应小于右边", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A single day bound is copied to the other end in the same way as score and age.
        if (!TextUtils.isEmpty(s_dayLeft) && TextUtils.isEmpty(s_dayRight)) {
            s_dayRight = s_dayLeft;
        }
        if (TextUtils.isEmpty(s_dayLeft) && !TextUtils.isEmpty(s_dayRight)) {
            s_dayLeft = s_dayRight;
        }
        // A range extra is added only when its bounds are present. A range left empty therefore
        // has no key at all in the result.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(s_ponitMin) && !TextUtils.isEmpty(s_pointMax)) {
            // Bounds are joined with "&", so min 3 and max 8 go out as "3&8".
            intent.putExtra("point", s_ponitMin + "&" + s_pointMax);
        }
        if (!TextUtils.isEmpty(s_etMin) && !TextUtils.isEmpty(s_etMax)) {
            intent.putExtra("age", s_etMin + "&" + s_etMax);
        }
        if (!TextUtils.isEmpty(s_dayLeft) && !TextUtils.isEmpty(s_dayRight)) {
            intent.putExtra("day", s_dayLeft + "&" + s_dayRight);
        }
        // conn is always put, as an empty string when nothing was typed.
        intent.putExtra("conn", etconn);
        // The three sums are always put, as 0 for a group with no box checked.
        intent.putExtra("sumA", sumA);
        intent.putExtra("sumB", sumB);
        intent.putExtra("sumC", sumC);
        // The caller sees result code 100 with these extras. Any validation failure above returns
        // earlier and never reaches setResult.
        setResult(100, intent);
        finish();

    }

    /**
     * Group totals for the eff, un and easy boxes. Box k adds k times 10 to the power k−1, so box
     * 1 adds 1, box 3 adds 300 and box 5 adds 50000. With every box in a group checked, the total
     * is 54321.
     */
    int sumA = 0;
    int sumB = 0;
    int sumC = 0;

    // Each checkbox of a group sets its own decimal digit in that group's sum
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each digit of a sum shows whether that box is checked: a sum of 301 means boxes 1 and 3
        // are checked. The callback fires only on a real state change, so a box is never added
        // twice and an unchecked box is never subtracted.
        switch (buttonView.getId()) {
            // The five eff cases add or remove their weight in sumA.
            case R.id.cb_eff_1:
                if (isChecked) {
                    sumA += 1;
                } else {
                    sumA -= 1;
                }
                break;
            case R.id.cb_eff_2:
                if (isChecked) {
                    sumA += 20;
                } else {
                    sumA -= 20;
                }
                break;
            case R.id.cb_eff_3:
                if (isChecked) {
                    sumA += 300;
                } else {
                    sumA -= 300;
                }
                break;
            case R.id.cb_eff_4:
                if (isChecked) {
                    sumA += 4000;
                } else {
                    sumA -= 4000;
                }
                break;
            case R.id.cb_eff_5:
                if (isChecked) {
                    sumA += 50000;
                } else {
                    sumA -= 50000;
                }
                break;
            // The five un cases use the same weights in sumB.
            case R.id.cb_un_1:
                if (isChecked) {
                    sumB += 1;
                } else {
                    sumB -= 1;
                }
                break;
            case R.id.cb_un_2:
                if (isChecked) {
                    sumB += 20;
                } else {
                    sumB -= 20;
                }
                break;
            case R.id.cb_un_3:
                if (isChecked) {
                    sumB += 300;
                } else {
                    sumB -= 300;
                }
                break;
            case R.id.cb_un_4:
                if (isChecked) {
                    sumB += 4000;
                } else {
                    sumB -= 4000;
                }
                break;
            case R.id.cb_un_5:
                if (isChecked) {
                    sumB += 50000;
                } else {
                    sumB -= 50000;
                }
                break;
            // The five easy cases use the same weights in sumC.
            case R.id.cb_easy_1:
                if (isChecked) {
                    sumC += 1;
                } else {
                    sumC -= 1;
                }
                break;
            case R.id.cb_easy_2:
                if (isChecked) {
                    sumC += 20;
                } else {
                    sumC -= 20;
                }
                break;
            case R.id.cb_easy_3:
                if (isChecked) {
                    sumC += 300;
                } else {
                    sumC -= 300;
                }
                break;
            case R.id.cb_easy_4:
                if (isChecked) {
                    sumC += 4000;
                } else {
                    sumC -= 4000;
                }
                break;
            // Box 5 owns the ten-thousands digit, so checking it alone gives 50000, and unchecking
            // it restores the previous value.
            case R.id.cb_easy_5:
                if (isChecked) {
                    sumC += 50000;
                } else {
                    sumC -= 50000;
                }
                break;
        }
    }
}
