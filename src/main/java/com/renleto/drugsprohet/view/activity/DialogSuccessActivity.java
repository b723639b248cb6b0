/*
 * Shows the points earned for a review and closes the review flow. The "point" extra is shown with
 * the 积分 suffix. The close icon and the OK button follow the same path: both ask
 * ActivityTaskManager to remove ReviewContentNextActivity and ReviewContentActivity by name, then
 * finish this activity.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;

public class DialogSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_review_success);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvOk = (TextView) findViewById(R.id.tv_ok);
        TextView tvPoint = (TextView) findViewById(R.id.tv_point);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // When the extra is missing, the text reads 0积分.
        int point = getIntent().getIntExtra("point", 0);
        tvPoint.setText(point + "积分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                ActivityTaskManager.getInstance().removeActivity("ReviewContentNextActivity");
                ActivityTaskManager.getInstance().removeActivity("ReviewContentActivity");
                finish();
                break;
            case R.id.tv_ok:
                ActivityTaskManager.getInstance().removeActivity("ReviewContentNextActivity");
                ActivityTaskManager.getInstance().removeActivity("ReviewContentActivity");
                finish();
                break;
        }
    }
}
