/*
 * Shows the find-drug-by-body-part screen by hosting a BodyPartsFragment in the frame_find_drug
 * container. It reports the page start and end to MobclickAgent as the activity resumes and
 * pauses.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.BodyPartsFragment;
import com.umeng.analytics.MobclickAgent;

public class BodyPartsActivity extends BaseActivity {

    private BodyPartsFragment bodyPartsFragment;
    private Context context;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_find_drug_s);
        context = this;
        backKey(R.id.iv_back, this);
        findView();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        getFragmentManager();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added only if the container does not already hold one.
        bodyPartsFragment = (BodyPartsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_find_drug);
        if (bodyPartsFragment == null) {
            bodyPartsFragment = new BodyPartsFragment();
            // When the activity is recreated, the existing fragment is reused, so the commit below
            // adds nothing a second time.
            ft.add(R.id.frame_find_drug, bodyPartsFragment);
        }
        ft.commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so each start has a matching end.
        MobclickAgent.onPageEnd("部位找药");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart("部位找药");
    }

}
