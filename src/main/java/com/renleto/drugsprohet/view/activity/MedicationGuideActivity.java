package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows eleven medication guide fields passed as intent extras, each falling back to a placeholder
 * when its extra is missing.
 */
public class MedicationGuideActivity extends BaseActivity {
 private String windowguide;
 private String mainuses;
 private String commondose;
 private String drugusage;
 private String drugtime;
 private String parameter;
 private String specialguidance;
 private String symptom;
 private String druginteraction;
 private String storage;
 private String seriouswarning;
private String nomer = "暂无数据";
    private TextView tv_windowguide;
    private TextView tv_mainuses;
    private TextView tv_commondose;
    private TextView tv_drugusage;
    private TextView tv_drugtime;
    private TextView tv_parameter;
    private TextView tv_specialguidance;
    private TextView tv_symptom;
    private TextView tv_druginteraction;
    private TextView tv_storage;
    private TextView tv_seriouswarning;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medication_guide_layout);
        backKey(R.id.iv_back,this);
        // The extra keys must match the names used by the activity that starts this one; a missing
        // key yields null.
        Intent intent = getIntent();
         windowguide = intent.getStringExtra("windowguide");
         mainuses = intent.getStringExtra("mainuses");
         commondose = intent.getStringExtra("commondose");
         drugusage = intent.getStringExtra("drugusage");
         drugtime = intent.getStringExtra("drugtime");
        parameter = intent.getStringExtra("parameter");
        specialguidance = intent.getStringExtra("specialguidance");
        symptom = intent.getStringExtra("symptom");
        druginteraction = intent.getStringExtra("druginteraction");
        storage = intent.getStringExtra("storage");
        seriouswarning = intent.getStringExtra("seriouswarning");
        init();
    }

    private void init() {
        tv_windowguide = findViewById(R.id.tv_windowguide);
        tv_mainuses = findViewById(R.id.tv_mainuses);
        tv_mainuses = findViewById(R.id.tv_mainuses);
        tv_commondose = findViewById(R.id.tv_commondose);
        tv_drugusage = findViewById(R.id.tv_drugusage);
        tv_drugtime = findViewById(R.id.tv_drugtime);
        tv_parameter = findViewById(R.id.tv_parameter);
        tv_specialguidance = findViewById(R.id.tv_specialguidance);
        tv_symptom = findViewById(R.id.tv_symptom);
        tv_druginteraction = findViewById(R.id.tv_druginteraction);
        tv_storage = findViewById(R.id.tv_storage);
        tv_seriouswarning = findViewById(R.id.tv_seriouswarning);
        // Only null gets the placeholder; an empty string is shown as is, leaving the field blank.
        if(windowguide!=null){
            tv_windowguide.setText(windowguide);
        }else {
            tv_windowguide.setText(nomer);
        }

        if(mainuses!=null){
            tv_mainuses.setText(mainuses);
        }else {
            tv_mainuses.setText(nomer);
        }

        if(commondose!=null){
            tv_commondose.setText(commondose);
        }else {
            tv_commondose.setText(nomer);
        }

        if(drugusage!=null){
            tv_drugusage.setText(drugusage);
        }else {
            tv_drugusage.setText(nomer);
        }
        if(drugtime!=null){
            tv_drugtime.setText(drugtime);
        }else {
            tv_drugtime.setText(nomer);
        }

        if(parameter!=null){
            tv_parameter.setText(parameter);
        }else {
            tv_parameter.setText(nomer);
        }
        if(specialguidance!=null){
            tv_specialguidance.setText(specialguidance);
        }else {
            tv_specialguidance.setText(nomer);
        }

        if(symptom!=null){
            tv_symptom.setText(symptom);
        }else {
            tv_symptom.setText(nomer);
        }
        if(druginteraction!=null){
            tv_druginteraction.setText(druginteraction);
        }else {
            tv_druginteraction.setText(nomer);
        }

        if(storage!=null){
            tv_storage.setText(storage);
        }else {
            tv_storage.setText(nomer);
        }
        if(seriouswarning!=null){
            tv_seriouswarning.setText(seriouswarning);
        }else {
            tv_seriouswarning.setText(nomer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both must use the same page name for the visit to be
        // counted.
        MobclickAgent.onPageStart("用药指导"); //统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用药指导");
    }
}
