/*
 * Hosts a FindGroupsFragment in the frame_boad_drug container, reusing one the fragment manager
 * already holds there, and reports the screen to Umeng analytics as the page "族群找药" between
 * onResume and onPause.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.FindGroupsFragment;
import com.umeng.analytics.MobclickAgent;

public class FindDrugActivity extends BaseActivity{
	private FindGroupsFragment groupsFragment;
	private Context context;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_body_drug);
		context = this;
		backKey(R.id.iv_back, this);
		findView();
	}

	private void findView(){
		getFragmentManager();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment is added only when the container does not already hold one.
		groupsFragment = (FindGroupsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_boad_drug);
		if(groupsFragment == null){
			groupsFragment = new FindGroupsFragment();
			ft.add(R.id.frame_boad_drug, groupsFragment);
		}
		// Commit runs even when the fragment already existed, in which case the transaction is
		// empty.
		ft.commit();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("族群找药"); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("族群找药"); 
	}
	
}
