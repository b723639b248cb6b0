/*
 * Lets the user build a filter for drug comments (a product name, a 0-10 score range and three
 * groups of five checkboxes), then hands it back to the calling screen. findView binds the views
 * and routes clicks and checkbox changes to this activity. onCheckedChanged keeps three running
 * sums up to date as boxes are toggled. submit validates the range, packs everything into a result
 * Intent with code 100 and closes the screen. clear resets the inputs, and the sums drop with the
 * boxes that were checked.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.utils.Tools;

public class CommentDrugSelectActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private EditText et_product_name;
    private EditText point_min;
    private EditText point_max;
    private CheckBox cb_eff_1;
    private CheckBox cb_eff_2;
    private CheckBox cb_eff_3;
    private CheckBox cb_eff_4;
    private CheckBox cb_eff_5;
    private CheckBox cb_un_1;
    private CheckBox cb_un_2;
    private CheckBox cb_un_3;
    private CheckBox cb_un_4;
    private CheckBox cb_un_5;
    private CheckBox cb_easy_1;
    private CheckBox cb_easy_2;
    private CheckBox cb_easy_3;
    private CheckBox cb_easy_4;
    private CheckBox cb_easy_5;
    private Button bt_submit;
    private RatingBar rb_star;
    private TextView tv_select;
    /**
     * Starts at 8 and is overwritten by the rating bar listener with the raw star value; submit
     * does not read it.
     */
    public float myRating = 8;
    /**
     * Each group sum gives its five boxes the weights 1, 20, 300, 4000 and 50000, so box k puts
     * the digit k in its own decimal place. For example, boxes 2 and 4 checked gives 4020, and the
     * caller can read back which boxes are set from the digits.
     */
    int sumA=0;
    int sumB=0;
    int sumC=0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_drug_select);
        backKey(R.id.iv_back,this);
        // findView must run after setContentView, because every findViewById lookup needs the
        // inflated layout to resolve its ids.
        findView();
    }

    private void findView() {
        backKey(R.id.iv_back,this);
        tv_select = (TextView) findViewById(R.id.tv_select);
        et_product_name = (EditText) findViewById(R.id.et_product_name);
        point_min = (EditText) findViewById(R.id.point_min);
        point_max = (EditText) findViewById(R.id.point_max);
        cb_eff_1 = (CheckBox) findViewById(R.id.cb_eff_1);
        cb_eff_2 = (CheckBox) findViewById(R.id.cb_eff_2);
        cb_eff_3 = (CheckBox) findViewById(R.id.cb_eff_3);
        cb_eff_4 = (CheckBox) findViewById(R.id.cb_eff_4);
        cb_eff_5 = (CheckBox) findViewById(R.id.cb_eff_5);
        cb_un_1 = (CheckBox) findViewById(R.id.cb_un_1);
        cb_un_2 = (CheckBox) findViewById(R.id.cb_un_2);
        cb_un_3 = (CheckBox) findViewById(R.id.cb_un_3);
        cb_un_4 = (CheckBox) findViewById(R.id.cb_un_4);
        cb_un_5 = (CheckBox) findViewById(R.id.cb_un_5);
        cb_easy_1 = (CheckBox) findViewById(R.id.cb_easy_1);
        cb_easy_2 = (CheckBox) findViewById(R.id.cb_easy_2);
        cb_easy_3 = (CheckBox) findViewById(R.id.cb_easy_3);
        cb_easy_4 = (CheckBox) findViewById(R.id.cb_easy_4);
        cb_easy_5 = (CheckBox) findViewById(R.id.cb_easy_5);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        rb_star = (RatingBar) findViewById(R.id.rb_star);

        // tv_select and bt_submit share this activity as their click listener, and onClick tells
        // them apart by view id.
        bt_submit.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        cb_eff_1.setOnCheckedChangeListener(this);
        cb_eff_2.setOnCheckedChangeListener(this);
        cb_eff_3.setOnCheckedChangeListener(this);
        cb_eff_4.setOnCheckedChangeListener(this);
        cb_eff_5.setOnCheckedChangeListener(this);
        cb_un_1.setOnCheckedChangeListener(this);
        cb_un_2.setOnCheckedChangeListener(this);
        cb_un_3.setOnCheckedChangeListener(this);
        cb_un_4.setOnCheckedChangeListener(this);
        cb_un_5.setOnCheckedChangeListener(this);
        cb_easy_1.setOnCheckedChangeListener(this);
        cb_easy_2.setOnCheckedChangeListener(this);
        cb_easy_3.setOnCheckedChangeListener(this);
        cb_easy_4.setOnCheckedChangeListener(this);
        cb_easy_5.setOnCheckedChangeListener(this);

        // The star value is doubled before it is shown, so a bar holding 4.5 stars reports a score
        // of 9.0, matching the 0-10 scale of the range fields.
        rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                myRating=0;
                myRating = rating;
                ratingBar.setRating(myRating);
                float l=myRating*2;
                Tools.showToast("评分为:"+l);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_select resets the form instead of selecting anything; only bt_submit returns a
        // result.
        switch (v.getId()){
            case R.id.tv_select:
                clear();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String name =et_product_name.getText().toString().trim();
       String minpoint =point_min.getText().toString().trim();
       String maxpoint =point_max.getText().toString().trim();

        // The range checks run when at least one bound is filled in; a missing bound takes the other's
        // value. Each bound must lie in 0-10, and min must not exceed max.
        if(!TextUtils.isEmpty(minpoint)||!TextUtils.isEmpty(maxpoint)){
            // When only one bound is typed, both parsed values come from that field. For example,
            // min "3" with max empty yields min 3 and max 3, so the range checks still run on a
            // one-sided entry.
            int minsh=Integer.parseInt(TextUtils.isEmpty(minpoint)?maxpoint:minpoint);
            int maxxsh=Integer.parseInt(TextUtils.isEmpty(maxpoint)?minpoint:maxpoint);
            if(minsh<0||minsh>10 ){
                Toast.makeText(this,"评分应在0-10分之间",Toast.LENGTH_SHORT).show();
                return;
            }

            if(maxxsh<0||maxxsh>10 ){
                Toast.makeText(this,"评分应在0-10分之间",Toast.LENGTH_SHORT).show();
                return;
            }
            if(minsh>maxxsh){
                Toast.makeText(this,"左边最小值应该小于右边最大值",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // These two steps repeat the fallback on the strings themselves, so the extra below always
        // carries both halves. Min "7" with max empty becomes "7&7".
        if(!TextUtils.isEmpty(minpoint)&&TextUtils.isEmpty(maxpoint)){
            maxpoint=minpoint;
        }
        if(TextUtils.isEmpty(minpoint)&&!TextUtils.isEmpty(maxpoint)){
            minpoint=maxpoint;
        }


        Intent intent=new Intent();
        intent.putExtra("title",name);
        // The "point" extra is only added when a range was entered. With both fields empty, the
        // caller gets no "point" key at all and no score filter.
        if(!TextUtils.isEmpty(minpoint)&&!TextUtils.isEmpty(maxpoint)) {
            intent.putExtra("point",minpoint+"&"+maxpoint);
        }
        // The sums are sent even when no box is checked, so a value of 0 means no filter for that
        // group.
        intent.putExtra("sumA",sumA);
        intent.putExtra("sumB",sumB);
        intent.putExtra("sumC",sumC);
        // The caller must check for result code 100 in its onActivityResult to receive these
        // extras.
        setResult(100,intent);
        finish();

    }


    /**
     * 清空数据
     */
    private void clear() {
        // Unchecking a checked box fires onCheckedChanged, which subtracts its weight, so after
        // this block sumA, sumB and sumC are back to 0. Boxes that were already unchecked do not
        // change state, so nothing is subtracted for them twice.
        et_product_name.setText("");
        point_min.setText("");
        point_max.setText("");
        cb_eff_1.setChecked(false);
        cb_eff_2.setChecked(false);
        cb_eff_3.setChecked(false);
        cb_eff_4.setChecked(false);
        cb_eff_5.setChecked(false);
        cb_un_1.setChecked(false);
        cb_un_2.setChecked(false);
        cb_un_3.setChecked(false);
        cb_un_4.setChecked(false);
        cb_un_5.setChecked(false);
        cb_easy_1.setChecked(false);
        cb_easy_2.setChecked(false);
        cb_easy_3.setChecked(false);
        cb_easy_4.setChecked(false);
        cb_easy_5.setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // Every case adds its weight when the box becomes checked and subtracts the same weight
        // when it is unchecked. The sums therefore stay equal to the weights of the boxes
        // currently checked, provided this listener sees every change.
        switch (buttonView.getId()){

//药物有效度A类
            case R.id.cb_eff_1:

                if(isChecked){
                    sumA+=1;

                }else{
                    sumA-=1;
                }
                break;

            case R.id.cb_eff_2:
                if(isChecked){
                    // The weights 20, 300, 4000 and 50000 used below are the box number times a
                    // power of ten. This keeps each box in its own digit, with no carries, so any
                    // mix of checked boxes gives a distinct sum.
                    sumA+=20;
                }else{
                    sumA-=20;
                }
                break;

            case R.id.cb_eff_3:
                if(isChecked){
                    sumA+=300;
                }else{
                    sumA-=300;
                }
                break;

            case R.id.cb_eff_4:
                if(isChecked){
                    sumA+=4000;
                }else{
                    sumA-=4000;
                }
                break;

            case R.id.cb_eff_5:
                if(isChecked){
                    sumA+=50000;
                }else{
                    sumA-=50000;
                }
                break;


            //不良反应B类
            case R.id.cb_un_1:
                // Group B uses the same weights 1 through 50000 as group A but keeps its own sum
                // in sumB.
                if(isChecked){
                    sumB=sumB+1;
                }else{
                    sumB=sumB-1;
                }
                break;
            case R.id.cb_un_2:
                if(isChecked){
                    sumB+=20;
                }else{
                    sumB-=20;
                }
                break;

            case R.id.cb_un_3:
                if(isChecked){
                    sumB+=300;
                }else{
                    sumB-=300;
                }
                break;

            case R.id.cb_un_4:
                if(isChecked){
                    sumB+=4000;
                }else{
                    sumB-=4000;
                }
                break;

            case R.id.cb_un_5:
                if(isChecked){
                    sumB+=50000;
                }else{
                    sumB-=50000;
                }
                break;


//使用便利性C类
            case R.id.cb_easy_1:
                // Group C repeats the scheme in sumC. The highest possible sum is 54321, when all
                // five boxes in a group are checked.
                if(isChecked){
                    sumC+=1;
                }else{
                    sumC-=1;
                }
                break;

            case R.id.cb_easy_2:
                if(isChecked){
                    sumC+=20;
                }else{
                    sumC-=20;
                }
                break;
            case R.id.cb_easy_3:
                if(isChecked){
                    sumC+=300;
                }else{
                    sumC-=300;
                }
                break;
            case R.id.cb_easy_4:
                if(isChecked){
                    sumC+=4000;
                }else{
                    sumC-=4000;
                }
                break;
            case R.id.cb_easy_5:
                if(isChecked){
                    sumC+=50000;
                }else{
                    sumC-=50000;
                }
                break;
        }
    }
}
