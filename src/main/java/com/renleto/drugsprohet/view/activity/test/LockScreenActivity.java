/*
 * A reminder page that shows a fixed medication message and a close button. Its window flags let
 * it appear over the lock screen and turn the screen on.
 */
package com.renleto.drugsprohet.view.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

/**
 * 用药提醒页: 点用药提醒通知(NotificationReceiver)打开, 锁屏时也显示
 */
public class LockScreenActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // FLAG_SHOW_WHEN_LOCKED shows this window above the keyguard, and FLAG_TURN_SCREEN_ON
        // wakes the display when the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen);
        TextView tvContent = (TextView) findViewById(R.id.tv_lock_content);
        tvContent.setText("用药时间到了，请按时用药");
        findViewById(R.id.tv_lock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity.
                finish();
            }
        });
    }
}
