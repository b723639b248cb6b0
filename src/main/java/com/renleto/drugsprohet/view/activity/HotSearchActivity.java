/*
 * Shows two tabbed pages, a hot-search list and a hot-review list, in a ViewPager whose current
 * page and the RadioGroup's checked button are kept in step in both directions. The fragments are
 * added in a fixed order, search at index 0 and review at index 1. Both the page listener and
 * onCheckedChanged depend on that order. Swiping checks the matching button, and checking a button
 * moves the pager to the matching page.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FragmentAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.HotReviewFragment;
import com.renleto.drugsprohet.view.Fragment.HotSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜榜和热评榜两个标签页，RadioGroup与ViewPager互相同步
 */
public class HotSearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioButton rbHotSearch, rbHotReview;
    private ViewPager mPageVp;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_search);
        // Registers this activity with the shared ActivityTaskManager under the key
        // "HotSearchActivity", so the manager can reach it by that key.
        ActivityTaskManager.getInstance().putActivity("HotSearchActivity", this);
        backKey(R.id.iv_back, this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        rbHotSearch = (RadioButton) findViewById(R.id.rb_hot_search);
        rbHotReview = (RadioButton) findViewById(R.id.rb_hot_review);
        mPageVp = (ViewPager) findViewById(R.id.vp);

        List<Fragment> mFragmentList = new ArrayList<>();
        // 不用HotSearchFragment.getInstance()的单例：本页可能同时打开两次，同一个fragment不能加到两个页面
        mFragmentList.add(new HotSearchFragment());
        mFragmentList.add(HotReviewFragment.getInstance());
        mPageVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A swipe checks the matching button, which fires onCheckedChanged and calls
        // setCurrentItem with the page already shown. The cycle stops there because the pager does
        // not reselect its current page.
        mPageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rbHotSearch.setChecked(true);
                } else {
                    rbHotReview.setChecked(true);
                }
            }
        });
        // The listener is attached before the first button is checked, so that initial check also
        // runs onCheckedChanged and shows page 0.
        rg.setOnCheckedChangeListener(this);
        rbHotSearch.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids map to pages 0 and 1, matching the order the fragments were added. Any other
        // id leaves the pager where it is.
        if (checkedId == R.id.rb_hot_search) {
            mPageVp.setCurrentItem(0);
        } else if (checkedId == R.id.rb_hot_review) {
            mPageVp.setCurrentItem(1);
        }
    }
}
