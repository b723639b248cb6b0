/*
 * Collects free-text feedback and returns it to the caller under "comment" with result code 1.
 * Tapping submit with empty input does nothing, and the screen stays open.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

public class MoreActivity extends BaseActivity {
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView( R.layout.activity_more_layout);
		
		backKey( R.id.iv_back, this);
		initView();
	}

	private void initView() {
		Button btn_commit = findViewById( R.id.btn_commit);
		final EditText et_feedback = findViewById( R.id.et_feedback);
		
		//提交
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  // Reuses the launching Intent as the result, so the caller also gets back whatever
			  // extras it sent.
			  Intent intent = getIntent();
			  if (et_feedback.getText().toString().length() > 0) {
				  intent.putExtra("comment", et_feedback.getText().toString());
				  setResult(1, intent);
				  finish();
			  }
				
			}
		});
		
		

	}
	
	

}
