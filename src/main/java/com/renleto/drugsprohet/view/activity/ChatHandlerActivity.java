/*
 * Hosts four consultation pages in a ViewPager, kept in step with a row of four radio buttons and
 * a sliding underline. It also keeps the latest recent-contact list from the NIM message service
 * in the public messages field. Selecting a radio button moves the pager, and settling on a page
 * checks the matching button; both paths update currentIndex, which the underline uses while a
 * drag is in progress. A recent-contact observer is registered when the content is set up and
 * removed in onDestroy. Each event re-queries the whole list and refreshes the reply page's
 * adapter.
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
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.Fragment.ConsultListFragment;
import com.renleto.drugsprohet.view.Fragment.ConsultMeFragment;
import com.renleto.drugsprohet.view.Fragment.OkRejoinFragment;
import com.renleto.drugsprohet.view.Fragment.RejoinFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询处理显示的页面
 */
public class ChatHandlerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg;
    private RadioButton ra, rb, rc, rd;
    private ViewPager mPageVp;
    private RejoinFragment rejoinFragment;
    private FragmentAdapter mFragmentAdapter;
    private ConsultMeFragment meFragment;//找我咨询的
    private ConsultListFragment consultListFragment;//待接诊
    private OkRejoinFragment okRejoinFragment;//已回复
    private List<Fragment> mFragmentList;
    /**
     * Read from the launching intent's "expertid" extra, -1 when absent, and handed out by
     * pushExpertid.
     */
    private int expertid;
    private ImageView mTabLineIv;
    /**
     * Index of the page the underline last settled on; onPageScrolled measures drag offsets from
     * it.
     */
    private int currentIndex;
    /**
     * Layout params of the underline, shared between the width setup and the scroll listener.
     */
    LinearLayout.LayoutParams lp;
    /**
     * 获取list
     */
    public List<RecentContact> messages;
    /**
     * Holds one quarter of the display width in pixels, which is the width of one tab and of the
     * underline.
     */
    private int screenWidth;

    /**
     * 关注最近联系人的状态
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // The list passed with the event is ignored; a full query replaces messages instead.
            getRecentContacts();
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_handler_layout);
        backKey(R.id.iv_back, this);
        // Paired with registerObservers(false) in onDestroy, so the observer does not outlive the
        // activity.
        registerObservers(true);
        // Views must be looked up before initView and initTabLineWidth, which both use them.
        findById();
        initView();
        initTabLineWidth();
    }

    private void initView() {
        expertid = getIntent().getIntExtra("expertid", -1);
        getRecentContacts();
        mFragmentList = new ArrayList<Fragment>();
        consultListFragment = ConsultListFragment.getInstance();
        meFragment = ConsultMeFragment.getInstance();
        rejoinFragment = RejoinFragment.getInstance();
        okRejoinFragment = OkRejoinFragment.getInstance();
        mFragmentList.add(consultListFragment);
        mFragmentList.add(meFragment);
        mFragmentList.add(rejoinFragment);
        // The order of this list fixes page positions 0 to 3, which must match buttons rb_a to
        // rb_d in onCheckedChanged and onPageSelected.
        mFragmentList.add(okRejoinFragment);


        rg.setOnCheckedChangeListener(this);
        ra.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        mPageVp.addOnPageChangeListener(new ChatPageListener());
        mPageVp.setAdapter(mFragmentAdapter);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate fragments.
        mPageVp.setOffscreenPageLimit(4);
        mPageVp.setCurrentItem(0);
    }

    private void findById() {
        rg = (RadioGroup) findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        ra = (RadioButton) findViewById(R.id.rb_a);
        rb = (RadioButton) findViewById(R.id.rb_b);
        rc = (RadioButton) findViewById(R.id.rb_c);
        rd = (RadioButton) findViewById(R.id.rb_d);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.vp);
    }

    /**
     * 初始化tab的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Example: a display 1080 pixels wide gives tabs and an underline 270 pixels wide.
        screenWidth = dpMetrics.widthPixels / 4;
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth;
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
            case R.id.rb_c:
                mPageVp.setCurrentItem(2);
                currentIndex = 2;
                break;
            case R.id.rb_d:
                mPageVp.setCurrentItem(3);
                currentIndex = 3;
                break;
            default:
                break;
        }
    }

    private class ChatPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            // When dragging right from the current page, position equals currentIndex; when
            // dragging left it is the page before. Example with 270-pixel tabs and currentIndex 1:
            // halfway toward page 2 gives 270 × 1.5 = 405, and 70% of the way to page 0 gives
            // position 0 with offset 0.3, so 270 × 0.3 = 81.
            if (currentIndex == position) {
                lp.leftMargin = (int) (screenWidth * (currentIndex + positionOffset));
            } else {
                lp.leftMargin = (int) (screenWidth * (currentIndex - 1 + positionOffset));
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
                case 2:
                    rc.setChecked(true);
                    break;
                case 3:
                    rd.setChecked(true);
                    break;
            }

            if (lp != null) {
                // Re-applies the margin last computed during the drag before currentIndex moves to
                // the new page.
                mTabLineIv.setLayoutParams(lp);
            }
            // Updated here as well as in onCheckedChanged, so a swipe and a button tap leave the
            // same starting point for the next drag.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 最近联系人列表
     */
    private void getRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Stored before the adapter check, so the data is kept even when the reply
                        // page has no adapter yet.
                        messages = recents;
                        if (null == rejoinFragment.adapter){
                            return;
                        }
                        // Only the reply page's adapter is told to redraw; the other pages are not
                        // notified here.
                        rejoinFragment.adapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    public int pushExpertid() {
        return expertid;
    }

    public void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
    }
}
