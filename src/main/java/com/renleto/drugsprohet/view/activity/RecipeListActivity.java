/*
 * Hosts two ranked lists of the same search, one by prescription volume and one by praise degree,
 * as two pages of a ViewPager. The pages are switched by a pair of radio tabs, with a sliding
 * indicator line under them. Intent extras are read once and handed to both fragments in one
 * Bundle. The filter icon opens a popup whose choices are kept in sortType and prescflgType and
 * pushed only to the fragment of the page that is showing. The page listener keeps the tabs, the
 * indicator position, currentIndex and the filter icon's target in step.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FragmentAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.view.Fragment.PraiseDegreeFragment;
import com.renleto.drugsprohet.view.Fragment.PrescriptionVolumeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdapterView and View click callbacks are empty. Only the RadioGroup callback and the inner
 * page listener drive the screen.
 */
public class RecipeListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener{
    private RadioGroup rg;
    private RadioButton ra, rb;
    private ImageView mTabLineIv; // 即将移动的动画图片
    private TextView title;
    private ViewPager mPageVp; // ViewPager
    /**
     * Indicator layout params, shared by initTabLineWidth and the page listener. The listener
     * re-reads them from mTabLineIv on every scroll, then writes the new leftMargin back.
     */
    LinearLayout.LayoutParams lp;
    private PrescriptionVolumeFragment prescriptionVolumeFragment; //处方量
    private PraiseDegreeFragment praiseDegreeFragment ; // 赞赏度
    private List<Fragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Read in initTabLineWidth. Both the indicator width and the leftMargin arithmetic depend on
     * it, so it must be set before the first page scroll.
     */
    private int screenWidth; // 屏幕宽度
    /**
     * The page the indicator starts from while a drag is in progress. It is updated only when a
     * tab is checked or a page is selected.
     */
    private int currentIndex; // 记录当前页码
    private ImageView ivChart;//筛选

    /**
     * These defaults remain whenever an extra is absent, so the getters below return "" rather
     * than null.
     */
    String icdid = "";
    String keyword = "";
    String name = "";
    int stype = 1;
    int searchtype = 1;
    /**
     * Both start empty, so no popup option is pre-checked at first. Both popups read and write
     * these same fields, so a choice made on one page appears pre-checked on the other.
     */
    String sortType = "";
    String prescflgType = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recipe_list);
        ActivityTaskManager.getInstance().putActivity("RecipeListActivity", this);
        backKey(R.id.iv_back, this);
        findById();
        init();
        initTabLineWidth();
    }

    private void init(){


        mFragmentList = new ArrayList<>();
        prescriptionVolumeFragment = PrescriptionVolumeFragment.getInstance();
        praiseDegreeFragment = PraiseDegreeFragment.getInstance();
        Intent  intent = getIntent();
        if (intent!=null&&intent.getStringExtra("icdid")!=null){
            icdid = intent.getStringExtra("icdid");
        }
        if (intent!=null&&intent.getStringExtra("keyword")!=null){
            keyword = intent.getStringExtra("keyword");
        }

        if (intent!=null&&intent.getStringExtra("name")!=null){
            name = intent.getStringExtra("name");
        }
        Log.v("adpter", "name:" + name + "icdid:" + icdid + "keyword:" + keyword);
        // Extras that are missing fall back to 1, matching the field defaults.
        stype = intent.getIntExtra("stype",1);
        searchtype = intent.getIntExtra("searchtype",1);
        // One Bundle object is given to both fragments, so both start from the same keyword,
        // icdid, stype and searchtype.
        Bundle bundle = new Bundle();
        if(keyword!=null) {
            bundle.putString("keyword", keyword);
        }
        if(icdid!=null){
            bundle.putString("icdid",icdid);
        }
        bundle.putInt("stype",stype);
        bundle.putInt("searchtype",searchtype);
        // A non-empty keyword wins for the title. Otherwise the name extra is shown, which may be
        // "".
        if (!(TextUtils.isEmpty(keyword))){
            title.setText(keyword);
        }else {
            title.setText(name);
        }
        prescriptionVolumeFragment.setArguments(bundle);
        praiseDegreeFragment.setArguments(bundle);
        mFragmentList.add(prescriptionVolumeFragment);
        mFragmentList.add(praiseDegreeFragment);
        // The listener is registered before ra is checked, so that checking it also runs
        // onCheckedChanged and sets currentIndex to 0.
        rg.setOnCheckedChangeListener(this);
        ra.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // The page listener goes on before the adapter, so it is already attached for every page
        // change that follows.
        mPageVp.addOnPageChangeListener(new MyOnPageChangeListener());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);



    }

    public String getKeyword(){
        return keyword;
    }
    public String getIcdid(){
        return icdid;
    }
    public String getName(){
        return name;
    }
    private void findById() {
        rg = (RadioGroup) findViewById(R.id.rg);
        ra = (RadioButton) findViewById(R.id.rb_a);
        rb = (RadioButton) findViewById(R.id.rb_b);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        title = (TextView) findViewById(R.id.tv_title);
        ivChart = (ImageView) findViewById(R.id.iv_chart);
        mPageVp = (ViewPager) findViewById(R.id.vp);

        // Page 0 is shown first, so the icon starts out opening the volume filter. onPageSelected
        // replaces this listener each time the page changes.
        ivChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPvPopWindow(v);
            }
        });
    }

    /***
     * 动画图片宽度初始化
     *
     *
     */
    private void initTabLineWidth    () {
        // Width is taken in pixels from the default display metrics.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The indicator is a quarter of the screen, which is half of one tab. With a 1080 px
        // screen it is 270 px wide.
        lp.width = screenWidth / 4;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_a:
                mPageVp.setCurrentItem(0);
                currentIndex=0;
                break;
            case R.id.rb_b:
                mPageVp.setCurrentItem(1);
                currentIndex=1;
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

    }
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Only position 0 is handled: with two pages, any drag between them reports position 0
            // with offset running from 0 to 1. The extra screenWidth/8 centres the line in a
            // half-screen tab. Example with a 1080 px screen: the left edge is 135, so the 270 px
            // line has 135 px on each side within 540.
            lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            if (currentIndex==0&&position==0) {
                // Dragging away from page 0 gives offset*540 + 0 + 135. Offset 0 gives 135, offset
                // 0.5 gives 405, and offset 1 gives 675.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int)(screenWidth*1.0/8);
            } else if (currentIndex==1&&position==0) {
                // Dragging back from page 1 gives -(1-offset)*540 + 540 + 135. Offset 1 gives 675,
                // offset 0.5 gives 405, and offset 0 gives 135, so both directions follow the same
                // track.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int)(screenWidth*1.0/8);
            }
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    ra.setChecked(true);
                    ivChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPvPopWindow(v);
                        }
                    });
                    break;
                case 1:
                    rb.setChecked(true);
                    ivChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindow(v);
                        }
                    });
                    break;
            }
            if(lp!=null){
                mTabLineIv.setLayoutParams(lp);
            }

            // Stored last, so the next drag computes margins from the page just reached.
            currentIndex=position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public PopupWindow pvPopupWindow;

    /**
     * Filter popup for the volume page. OK sends sortType and prescflgType to
     * prescriptionVolumeFragment.
     */
    private void showPvPopWindow(View view) {
        View contentView = LayoutInflater.from(RecipeListActivity.this).inflate(R.layout.popuwindow_activity_shaixuan, null);
        // The fourth argument makes the popup focusable. Its width is the application's stored
        // display width less 120 px, and its height wraps the content.
        pvPopupWindow = new PopupWindow(contentView, DrugApplication.displayWidth - 120, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pvPopupWindow.setTouchable(true);
        pvPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        // Centred on the window that holds title, raised 200 px from centre.
        pvPopupWindow.showAtLocation(title, Gravity.CENTER, 0, -200);
        // 设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open. This local lp is
        // window attributes, not the indicator field of the same name.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        Button btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        RadioGroup pop_rg = (RadioGroup) contentView.findViewById(R.id.pop_rg_type);
        RadioButton pop_rd_zy = (RadioButton) contentView.findViewById(R.id.pop_rd_zy);
        RadioButton pop_rd_xy = (RadioButton) contentView.findViewById(R.id.pop_rd_xy);
        RadioGroup pop_rg_chufang = (RadioGroup) contentView.findViewById(R.id.pop_rg_chufang);
        RadioButton pop_rd_rx = (RadioButton) contentView.findViewById(R.id.pop_rd_rx);
        RadioButton pop_rd_otc = (RadioButton) contentView.findViewById(R.id.pop_rd_otc);

        // Restores the last sort choice: "C" checks pop_rd_zy and "W" checks pop_rd_xy. With "",
        // nothing is checked.
        if(sortType!=null) {
            if (sortType.equals("C")) {
                pop_rd_zy.setChecked(true);

            }
        }
        if(sortType!=null){
            if (sortType.equals("W")){
                pop_rd_xy.setChecked(true);
            }
        }

        // Restores the last prescription flag the same way, with "RX" or "OTC".
        if (pop_rd_rx!=null) {
            if (prescflgType.equals("RX")) {
                pop_rd_rx.setChecked(true);

            }
        }
        if (pop_rd_otc!=null) {
            if (prescflgType.equals("OTC")) {
                pop_rd_otc.setChecked(true);

            }
        }
        // Listeners are added only after the pre-checks, so restoring the old state does not run
        // them. Later taps overwrite the shared fields at once, even if OK is never pressed.
        pop_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.pop_rd_zy :
                        sortType = "C";
                        break;
                    case R.id.pop_rd_xy :
                        sortType = "W";
                        break;

                }
            }
        });
        pop_rg_chufang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.pop_rd_rx :
                        prescflgType = "RX";
                        break;
                    case R.id.pop_rd_otc :
                        prescflgType = "OTC";
                        break;

                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新


                prescriptionVolumeFragment.updateVolumentFragment(sortType, prescflgType);
                // Dismissing here also runs the dismiss listener below, which lifts the dimming.
                pvPopupWindow.dismiss();
            }
        });

        // 设置popwindow消失时背景恢复
        pvPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including a tap outside the popup, so the window always
                // returns to full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Same layout, dimming and state restore as showPvPopWindow. The difference is that OK
     * refreshes praiseDegreeFragment. It is reached from the filter icon only while page 1 is
     * selected.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(RecipeListActivity.this).inflate(R.layout.popuwindow_activity_shaixuan, null);
        pvPopupWindow = new PopupWindow(contentView, DrugApplication.displayWidth - 120, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pvPopupWindow.setTouchable(true);
        pvPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        // Uses the same size and placement as the volume popup: centred on title's window and
        // raised 200 px.
        pvPopupWindow.showAtLocation(title, Gravity.CENTER, 0, -200);
        // 设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        Button btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        RadioGroup pop_rg = (RadioGroup) contentView.findViewById(R.id.pop_rg_type);
        RadioButton pop_rd_zy = (RadioButton) contentView.findViewById(R.id.pop_rd_zy);
        RadioButton pop_rd_xy = (RadioButton) contentView.findViewById(R.id.pop_rd_xy);
        RadioGroup pop_rg_chufang = (RadioGroup) contentView.findViewById(R.id.pop_rg_chufang);
        RadioButton pop_rd_rx = (RadioButton) contentView.findViewById(R.id.pop_rd_rx);
        RadioButton pop_rd_otc = (RadioButton) contentView.findViewById(R.id.pop_rd_otc);

        if(sortType!=null) {
            if (sortType.equals("C")) {
                pop_rd_zy.setChecked(true);

            }
        }
        if(sortType!=null){
            if (sortType.equals("W")){
                pop_rd_xy.setChecked(true);
            }
        }

        if (pop_rd_rx!=null) {
            if (prescflgType.equals("RX")) {
                pop_rd_rx.setChecked(true);

            }
        }
        if (pop_rd_otc!=null) {
            if (prescflgType.equals("OTC")) {
                pop_rd_otc.setChecked(true);

            }
        }
        // The same shared fields are written, so filters chosen here carry over to the volume
        // page's popup.
        pop_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.pop_rd_zy :
                        sortType = "C";
                        break;
                    case R.id.pop_rd_xy :
                        sortType = "W";
                        break;

                }
            }
        });
        pop_rg_chufang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.pop_rd_rx :
                        prescflgType = "RX";
                        break;
                    case R.id.pop_rd_otc :
                        prescflgType = "OTC";
                        break;

                }
            }
        });

        // Sends the current filters to the praise-degree page, then closes the popup, which also
        // restores the window alpha.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新


                praiseDegreeFragment.updatedegreeFragment(sortType, prescflgType);
                pvPopupWindow.dismiss();
            }
        });

        // 设置popwindow消失时背景恢复
        pvPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Public entry point that forwards an anchor view and a product list to
     * prescriptionVolumeFragment's own popup. The fragment draws the popup, whichever page is
     * showing.
     */
    public void reuSed(View view, List<ProductPrescriptionVolumeInfo.ProductlistBean> list){
        prescriptionVolumeFragment.showPopupWindow(view, list);
    }
}
