/*
 * Shows the terms text from the serinfo extra, which SettingActivity fills from its app-info
 * reply, in tv_info. A missing intent or extra leaves the text empty rather than null.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

public class TermsOfServiceActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_of_service);
        findView();
    }

    private void findView() {
        backKey(R.id.iv_back,this);
        Intent intent = getIntent();
        String info = "";
        if (intent!=null&&intent.getStringExtra("serinfo")!=null){
            info = intent.getStringExtra("serinfo");
        }
        TextView tv =(TextView)findViewById(R.id.tv_info);
        tv.setText(info);
    }
}
