/*
 * Shows a phone number passed in the cooperation extra and places a call to it when the text is
 * tapped.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

public class CooperationActivity extends BaseActivity {

	/**
	 * Stays empty when the extra is missing, so the label then shows only its prefix.
	 */
	String info = "";

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cooperation);
		backKey(R.id.iv_back, this);
		findView();
	}

	private void findView() {
		backKey(R.id.iv_back, this);
		Intent intent = getIntent();

		if (intent != null) {
			if (intent.getStringExtra("cooperation") != null) {
				info = intent.getStringExtra("cooperation");
			}
		}
		final TextView tv = (TextView) findViewById(R.id.tv_phone);
		tv.setText("拨打电话：" + info);
		// Dashes are removed only after the label is set, so the label keeps them and the tel: URI
		// does not. For example, 010-1234 is dialled as 0101234.
		info = info.replace("-", "");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + info);
				intent.setData(data);
				// The call starts only if CALL_PHONE is already granted. Otherwise the tap does
				// nothing and no permission is requested.
				if (ActivityCompat.checkSelfPermission(CooperationActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}

			}
		});

	}
}
