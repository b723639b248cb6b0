/*
 * Two-tab collection screen in which a radio group and a ViewPager of two fragments, drugs and
 * writings, follow each other. Checking a radio button moves the pager, and selecting a page
 * checks the matching button. A line image a quarter of the screen wide slides beneath the tabs as
 * the pager scrolls. currentIndex is shared between these paths and holds the page the line is
 * measured from.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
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
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.CollectionDrugsFragment;
import com.renleto.drugsprohet.view.Fragment.CollectionWritingsFrgament;

import java.util.ArrayList;
import java.util.List;

public class MycollectionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private Context context;
	private RadioGroup rg_medication;
	private RadioButton rb_medication_date;
	private RadioButton rb_writings;
	private ImageView mTabLineIv;
	private ViewPager mPageVp;
	/**
	 * Page the tab line is placed relative to; it is set by radio checks and by onPageSelected.
	 */
	private int currentIndex;
	/**
	 * Screen width in pixels; it stays 0 until initTabLineWidth runs, so the margin maths is only
	 * meaningful after that call.
	 */
	private int screenWidth;
	LinearLayout.LayoutParams lp;
	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList;
	private CollectionDrugsFragment mCollectionDrugsFragment;
	private CollectionWritingsFrgament mcCollectionWritingsFrgament;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collection_layout);
		context =this;
		backKey(R.id.iv_back,this);
		findViewById();
		// init runs before initTabLineWidth, so any scroll callback before the width is set would
		// work with a width of 0.
		init();
		initTabLineWidth();
	}
	private void findViewById() {
		rg_medication = (RadioGroup) findViewById(R.id.rg_medication);
		rb_medication_date = (RadioButton) findViewById(R.id.rb_medication_date);
		rb_writings = (RadioButton) findViewById(R.id.rb_writings);
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
		mPageVp = (ViewPager) findViewById(R.id.vp_collection);
	}
	private void init() {
		mFragmentList = new ArrayList<Fragment>();
		mCollectionDrugsFragment = CollectionDrugsFragment.getInstance();
		mcCollectionWritingsFrgament = CollectionWritingsFrgament.getInstance();
		mFragmentList.add(mCollectionDrugsFragment);
		mFragmentList.add(mcCollectionWritingsFrgament);

		rg_medication.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check goes through onCheckedChanged and sets
		// currentIndex to 0.
		rb_medication_date.setChecked(true);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPageVp.addOnPageChangeListener(new MyOnPageChangeListener());
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
	}
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// The line takes a quarter of the width; for example, a 1080 px screen gives a 270 px
		// line.
		lp.width = screenWidth / 4;
		mTabLineIv.setLayoutParams(lp);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_medication_date:
				mPageVp.setCurrentItem(0);
				currentIndex=0;
				break;
			case R.id.rb_writings:
				mPageVp.setCurrentItem(1);
				currentIndex=1;
				break;
		}
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		/**
		 * Only scrolls reported with position 0 move the line; other combinations keep the margin
		 * but still apply the layout params.
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
			if (currentIndex == 0
					&& position == 0) {
				// Moving from tab 0 to the right: with a width of 1080 px, offset 0 gives 0 + 135
				// = 135, which centres the 270 px line in the left half, and offset 0.5 gives 270
				// + 135 = 405.
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
						* (screenWidth / 2))+ (int) (screenWidth * 1.0 /8);

			} else if (currentIndex == 1
					&& position == 0) {
				// Moving back from tab 1 with a width of 1080 px: offset 0.5 gives -270 + 540 +
				// 135 = 405, and an offset near 1 approaches 675, the centre of the right half.
				lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
						* (screenWidth / 2) )+ (int) (screenWidth * 1.0 /8);
			}
			mTabLineIv.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					rb_medication_date.setChecked(true);
					break;
				case 1:
					rb_writings.setChecked(true);
					break;

			}
			// lp is null only if neither initTabLineWidth nor a scroll callback has set it yet.
			if(lp!=null) {
				mTabLineIv.setLayoutParams(lp);
			}
			// Updated last, so the next scroll measures the line from the newly selected page.
			currentIndex = position;
		}
	}
}
