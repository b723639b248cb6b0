/*
 * Shows two pages in a MyViewPager, the NeedCommentFragment list and the AlreadyCommentedFragment
 * list, which can be switched with a two-button RadioGroup or by swiping. An ImageView line under
 * the buttons slides to show the current page. The radio listener moves the pager, and the page
 * listener checks the matching button, so each control keeps the other in step. currentIndex (the
 * page the line sits under) and lp (the line's layout params) are shared by the radio handler,
 * initTabLineWidth and the page listener.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FragmentAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.AlreadyCommentedFragment;
import com.renleto.drugsprohet.view.Fragment.NeedCommentFragment;
import com.renleto.drugsprohet.view.customview.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReviewCommentsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;
    private NeedCommentFragment needCommentFragment;
    private AlreadyCommentedFragment alreadyCommentedFragment;
    private ImageView mTabLineIv;
    private MyViewPager mPageVp;
    /**
     * Index of the page the indicator is anchored to; it is 0 or 1 and is written by
     * onCheckedChanged and onPageSelected.
     */
    private int currentIndex;
    private int screenWidth;
    LinearLayout.LayoutParams lp;
    private RadioButton ra;
    private RadioButton rb;
    private RadioGroup rg;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_comments);
        ActivityTaskManager.getInstance().putActivity("ReviewCommentsActivity", this);
        // findById must run first, because init uses rg, ra and mPageVp, and initTabLineWidth uses
        // mTabLineIv.
        findById();
        init();
        initTabLineWidth();
    }

    private void init() {
        mFragmentList = new ArrayList<>();
        needCommentFragment = NeedCommentFragment.getInstance();
        alreadyCommentedFragment = AlreadyCommentedFragment.getInstance();
        mFragmentList.add(needCommentFragment);
        mFragmentList.add(alreadyCommentedFragment);
        // The listener is attached before ra is checked, so checking it runs onCheckedChanged,
        // which sets currentIndex to 0 before initTabLineWidth reads it.
        rg.setOnCheckedChangeListener(this);
        ra.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

    }

    private void findById() {
        backKey(R.id.iv_back,this);
        rg= (RadioGroup) this.findViewById(R.id.rg);
        ra= (RadioButton) findViewById(R.id.rb_a);
        rb= (RadioButton) findViewById(R.id.rb_b);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (MyViewPager) findViewById(R.id.vp);
    }

    /**
     * 初始化滑动条宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The line is a quarter of the screen wide and centred in its half. With screenWidth 1080
        // and currentIndex 0, the width is 270 and leftMargin is 0 + 0 + 135 = 135, which leaves
        // 135 pixels on each side within the first 540.
        lp.width = screenWidth / 4;
        lp.leftMargin = (int) (0.0 * (screenWidth * 1.0 / 2.0) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8.0);
        mTabLineIv.setLayoutParams(lp);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_a:
                mPageVp.setCurrentItem(0);
                currentIndex = 0;
                break;
            case R.id.rb_b:
                mPageVp.setCurrentItem(1);
                currentIndex = 1;
                break;
            default:
                break;
        }

    }
    private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            // Only position 0 is handled, which covers the whole swipe between the two pages, with
            // offset going from 0 to 1 toward page 1. With screenWidth 1080 and offset 0.5,
            // starting from page 0 gives 0.5*540 + 0 + 135 = 405.
            if (currentIndex == 0 && position == 0) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2.0) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8.0);
            }else if(currentIndex == 1 && position == 0){
                // Starting from page 1, the position is measured back from that page: offset 1
                // gives 0 + 540 + 135 = 675 (under the second button), offset 0.5 gives 405 and
                // offset 0 gives 135.
                lp.leftMargin = (int) (-(1.0F - offset) * (screenWidth * 1.0 / 2.0) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8.0);
            }
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Checking a button here also fires onCheckedChanged, which sets the pager to this
            // same page and sets currentIndex to position.
            switch (position) {
                case 0:
                    ra.setChecked(true);
                    break;
                case 1:
                    rb.setChecked(true);
                    break;
                default:
                    break;
            }
            // lp stays null until initTabLineWidth or onPageScrolled assigns it, so this check
            // covers a selection that arrives before either has run.
            if(lp!=null){
                mTabLineIv.setLayoutParams(lp);
            }
            // currentIndex is updated last, so the next swipe is measured from the page just
            // selected.
            currentIndex = position;

        }
    }



}
