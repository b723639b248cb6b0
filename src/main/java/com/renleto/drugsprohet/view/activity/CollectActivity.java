/*
 * Shows the user's collections as two pages, a product list and a writings list, in a ViewPager
 * under a two-button RadioGroup. Checking a button moves the pager, and settling on a page checks
 * the matching button, with currentIndex holding the settled page. An indicator image a quarter of
 * the screen wide slides under the buttons. Its left margin is recomputed from the scroll offset
 * so that it stays centred in the half-width tab.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FragmentAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.CollectProductFragment;
import com.renleto.drugsprohet.view.Fragment.CollectionWritingsFrgament;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton ra;
    private RadioButton rb;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private int screenWidth;
    private List<Fragment> mFragmentList;
    private CollectProductFragment collectProductFragment;
    private CollectionWritingsFrgament collectionWritingsFrgament;
    private FragmentAdapter mFragmentAdapter;
    /**
     * The page the pager last settled on; onPageScrolled uses it to tell a 0 to 1 drag from a 1 to
     * 0 drag.
     */
    private int currentIndex;
    LinearLayout.LayoutParams lp;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);
        ActivityTaskManager.getInstance().putActivity("CollectActivity", this);
        backKey(R.id.iv_back, this);
        findById();
        init();
        initTabLineWidth();
    }

    /**
     * 初始化数据
     */
    private void init() {
        mFragmentList = new ArrayList<>();
        collectProductFragment = CollectProductFragment.getInstance();
        collectionWritingsFrgament = CollectionWritingsFrgament.getInstance();
        mFragmentList.add(collectProductFragment);
        mFragmentList.add(collectionWritingsFrgament);
        rg.setOnCheckedChangeListener(this);
        // Checking the first button here also fires onCheckedChanged, which sets the pager to page
        // 0 and currentIndex to 0.
        ra.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        mPageVp.addOnPageChangeListener(new MyOnPageChangeListener());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
    }

    /**
     * 找控件
     */
    private void findById() {
        rg = (RadioGroup) findViewById(R.id.rg);
        ra = (RadioButton)findViewById(R.id.rb_a);
        rb = (RadioButton)findViewById(R.id.rb_b);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.vp);
        backKey(R.id.iv_back, this);
    }

    /**
     * 设置指示线宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // A quarter of the screen is half of one tab, so centring it in a tab needs a left offset
        // of an eighth of the screen.
        lp.width = screenWidth / 4;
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

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            lp = (LinearLayout.LayoutParams) mTabLineIv
                    .getLayoutParams();
            // Example with screenWidth 1080: the line is 270 wide and each tab is 540. Dragging
            // from page 0 at offset 0.5 gives 0.5*540 + 0 + 135 = 405, which is halfway between
            // the rests at 135 and 675.
            if (currentIndex == 0 && position == 0)// 0->1
            {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2))+(int)(screenWidth*1.0/8);
            } else if (currentIndex == 1 && position == 0)// 1->0
            {
                // Dragging back from page 1, position is 0 and offset falls from 1 toward 0. At
                // offset 0.5 this gives -0.5*540 + 540 + 135 = 405, the same spot as the forward
                // drag.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2))+(int)(screenWidth*1.0/8);
            }
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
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
            // Re-applies the margin from the last scroll callback, then records the page so the
            // next drag uses the right formula.
            if (lp != null)
                mTabLineIv.setLayoutParams(lp);
            currentIndex = position;
        }

    }
}
