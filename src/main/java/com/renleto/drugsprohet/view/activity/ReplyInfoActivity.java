/*
 * Shows two reply pages, pending and replied, in a pager under a two-button radio group, with an
 * underline image that slides between the tabs. findById binds the views, and init builds the
 * fragment list and wires the group and pager so that each drives the other. initTabLineWidth
 * sizes and places the underline for the current index. The page listener moves the underline
 * while dragging and, on selection, checks the matching button and updates currentIndex.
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
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.RepliedFragment;
import com.renleto.drugsprohet.view.Fragment.ReplypendingFragment;
import com.renleto.drugsprohet.view.customview.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReplyInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup rg;
    private RadioButton ra, rb;
    private ImageView mTabLineIv;
    private MyViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter; // adapter
    private List<Fragment> mFragmentList; // fragment列表
    private ReplypendingFragment replypendingFragment;// 待回复页
    private RepliedFragment repliedFragment;// 已回复页
    /**
     * The page the underline is anchored to; the scroll handler uses it to tell which page a drag
     * began on.
     */
    private int currentIndex; // 当前页

    private int screenWidth;
    LinearLayout.LayoutParams lp;// 动画图片偏移量
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_info);
        findById();
        init();
        initTabLineWidth();
    }

    private void init() {
        mFragmentList = new ArrayList<>();
        replypendingFragment = new ReplypendingFragment();
        repliedFragment = new RepliedFragment();
        // List order sets page indexes: 0 is pending and 1 is replied, matching rb_a and rb_b in
        // onCheckedChanged.
        mFragmentList.add(replypendingFragment);
        mFragmentList.add(repliedFragment);

        rg.setOnCheckedChangeListener(this);
        // The group listener is set first so that checking rb_a can go through onCheckedChanged.
        ra.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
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
        }
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        // The line's parent must be a LinearLayout for this cast. Each tab is half the screen wide
        // and the line a quarter, so adding an eighth centres it: with 1080 pixels the width is
        // 270 and the left margin is 135 on page 0 or 675 on page 1.
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 4;
        lp.leftMargin = (int) ( 0 * (screenWidth * 1.0 / 2.0) + currentIndex
                * (screenWidth / 2))+(int)(screenWidth*1.0/8.0);
        mTabLineIv.setLayoutParams(lp);
    }

    private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Both branches give offset times half the screen plus an eighth, so the line follows
            // the finger: with 1080 pixels and offset 0.5 the margin is 405 whether the drag began
            // on page 0 or page 1. Any other position leaves lp unchanged and only reapplies it.
            lp = (LinearLayout.LayoutParams) mTabLineIv
                    .getLayoutParams();
            if (currentIndex == 0 && position == 0) {// 从1 到2

                lp.leftMargin = (int) ((positionOffset*1.0 * (screenWidth * 1.0 / 2.0)) + currentIndex
                        * (screenWidth / 2))+(int)(screenWidth*1.0/8.0);

            } else if (currentIndex == 1 && position == 0) {// 从2 到1
                lp.leftMargin = (int) ((((positionOffset - 1) * (screenWidth * 1.0 / 2.0))) + currentIndex
                        * (screenWidth / 2))+(int)(screenWidth*1.0/8.0);
            }


            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the button fires onCheckedChanged, which sets the same page and index, so
            // tab and pager stay in step when the user swipes.
            switch(position){
                case 0:
                    ra.setChecked(true);
                    break;
                case 1:
                    rb.setChecked(true);
                    break;
            }
            if(lp!=null){
                mTabLineIv.setLayoutParams(lp);
            }
            currentIndex = position;
        }

    }
    private void findById() {
        backKey(R.id.iv_back, this);// 左标题
        rg = (RadioGroup) findViewById(R.id.rg);
        ra = (RadioButton) findViewById(R.id.rb_a);
        rb = (RadioButton) findViewById(R.id.rb_b);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (MyViewPager) findViewById(R.id.vp);
    }
}
