package com.renleto.drugsprohet.view.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

/**
 * 用药提醒页: 点用药提醒通知打开, 锁屏时也显示; 有 drugName 时提示服用该药
 */
public class LockScreenActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen);
        TextView tvContent = (TextView) findViewById(R.id.tv_lock_content);
        String drugName = getIntent().getStringExtra("drugName");
        if (!TextUtils.isEmpty(drugName)) {
            tvContent.setText("记得按时服用" + drugName);
        } else {
            tvContent.setText("用药时间到了，请按时用药");
        }
        findViewById(R.id.tv_lock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
