/*
 * Shows a two-page product list for a search passed in by Intent. A ViewPager holds a
 * prescription-volume fragment at index 0 and a praise-degree fragment at index 1, and the user
 * switches pages with the RadioGroup tabs or by swiping. The tabs and the pager keep each other in
 * step through onCheckedChanged and MyOnPageChangeListener, while currentIndex and the shared lp
 * drive a sliding underline. A chart icon opens a filter popup, and its confirm button pushes four
 * filter codes into the fragment that is on screen.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.renleto.drugsprohet.view.Fragment.ProductPraiseDegreeFragment;
import com.renleto.drugsprohet.view.Fragment.ProductPrescriptionVolumeFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    private RadioGroup rg;
    private RadioButton ra;
    private RadioButton rb;
    private ViewPager mPageVp;
    private ProductPraiseDegreeFragment productPraiseDegreeFragment;
    private ProductPrescriptionVolumeFragment productPrescriptionVolumeFragment;

    private List<Fragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;
    private ImageView mTabLineIv;
    private int screenWidth;
    /**
     * Index of the page the pager last settled on (0 or 1); onPageScrolled reads it to tell which
     * way a swipe is going.
     */
    private int currentIndex;
    /**
     * Layout params of the underline view, first sized by initTabLineWidth and then rewritten by
     * onPageScrolled; onPageSelected applies them again when it is not null.
     */
    LinearLayout.LayoutParams lp;
    private TextView title;
    private ImageView ivChart;
    /**
     * Intent extras that are absent keep these defaults: empty strings, and 1 for searchtype.
     */
    String icdid = "";
    String keyword = "";
    String name = "";
    String Activitytitle = "";
    int searchtype = 1;
    String drugno_id = "";
    /**
     * Written by the popup radio-group listeners, so each holds the last choice made in any popup,
     * even after that popup is gone.
     */
    String prescFlg;
    String importFlg;
    String isinsuRance;
    String sortType;
    /**
     * Holds whichever popup was opened most recently, by either show method; each confirm button
     * dismisses through this field.
     */
    private PopupWindow productVolumrWindow;


    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // The layout must be set before findById, because every lookup there searches this content
        // view.
        setContentView(R.layout.activity_product_list);
        // Registers this instance with ActivityTaskManager under the key "ProductListActivity".
        ActivityTaskManager.getInstance().putActivity("ProductListActivity", ProductListActivity.this);
        backKey(R.id.iv_back, this);

        // Order matters: init and initTabLineWidth both use views that findById looks up, such as
        // title, rg, mPageVp and mTabLineIv.
        findById();
        init();
        initTabLineWidth();
    }


    /**
     * Reads the search extras, hands them to both fragments in one Bundle, sets the title, and
     * wires the tabs and the pager to the fragment list.
     */
    private void init() {
        mFragmentList = new ArrayList<Fragment>();
        Intent intent = getIntent();
        productPrescriptionVolumeFragment = ProductPrescriptionVolumeFragment.getInstance();
        productPraiseDegreeFragment = ProductPraiseDegreeFragment.getInstance();
        if ((intent != null) && intent.getStringExtra("icdid") != null) {
            icdid = intent.getStringExtra("icdid");
        }
        if ((intent != null) && intent.getStringExtra("keyword") != null) {
            keyword = intent.getStringExtra("keyword");
        }
        if ((intent != null) && intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name");
        }
        if ((intent != null) && intent.getStringExtra("title") != null) {
            Activitytitle = intent.getStringExtra("title");
        }
        // Unlike the extras above, this is copied as is and may be null; it reaches the fragments
        // under the key "drugno", not "drugno_id".
        drugno_id = intent.getStringExtra("drugno_id");
        searchtype = intent.getIntExtra("searchtype", 1);
        // Both fragments receive this same Bundle, so they start from identical search arguments.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("icdid", icdid);
        bundle.putInt("searchtype", searchtype);
        bundle.putString("drugno", drugno_id);
        // An empty "title" extra, which is also the default, makes the header show the keyword
        // instead.
        if ("".equals(Activitytitle)) {
            title.setText(keyword);
        } else {
            title.setText(Activitytitle);
        }
        productPraiseDegreeFragment.setArguments(bundle);
        productPrescriptionVolumeFragment.setArguments(bundle);

        // List order fixes page indexes: the volume fragment is page 0 (tab rb_a) and the praise
        // fragment is page 1 (tab rb_b).
        mFragmentList.add(productPrescriptionVolumeFragment);
        mFragmentList.add(productPraiseDegreeFragment);
        //1. 通过这条语句,实现监听数值改变
        rg.setOnCheckedChangeListener(this);
        //2. 代码 →==选中一个了.
        ra.setChecked(true);
        //2. 创建适配器对象
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        //3. 给->>ViewPager 设置适配器
        mPageVp.addOnPageChangeListener(new MyOnPageChangeListener());
        // The page listener is added before the adapter, so it is already in place for the
        // setCurrentItem call below.
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);// 默认选中
    }


    private void findById() {
        rg = (RadioGroup) findViewById(R.id.rg);
        ra = (RadioButton) findViewById(R.id.rb_a);
        rb = (RadioButton) findViewById(R.id.rb_b);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        title = (TextView) findViewById(R.id.tv_title);
        ivChart = (ImageView) findViewById(R.id.iv_chart);
        mPageVp = (ViewPager) findViewById(R.id.vp);
        // The initial handler opens the volume popup to match page 0; onPageSelected replaces it
        // whenever the page changes.
        ivChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductVolumeWindow(v);
            }
        });

    }

    /**
     * 初始化顶点位置
     */
    private void initTabLineWidth() {
        // Sizes the underline to a quarter of the screen width; for example, a 1080-pixel-wide
        // display gives a 270-pixel line.
        DisplayMetrics dpMetrics = new DisplayMetrics(); //获取分辨率
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 4;
        mTabLineIv.setLayoutParams(lp);
    }

    // RadioGroup监听事件的方法
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tab change moves the pager and records the index; any other id leaves both unchanged.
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * ViewPager切换页面
     */

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Slides the underline while a swipe is in progress; each page owns half the screen, and
         * the added screenWidth/8 centres the quarter-width line inside that half.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            // Swiping from page 0 toward page 1: with width 1080 and offset 0.5, the margin is
            // 0.5*540 + 0 + 135 = 405, halfway between 135 (page 0) and 675 (page 1).
            if (currentIndex == 0 && position == 0) {//0->1
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8);
            } else if (currentIndex == 1 && position == 0) {//1->0
                // Swiping from page 1 back toward page 0 also reports position 0, with the offset
                // shrinking from 1 to 0; at width 1080 and offset 0.5, the margin is -0.5*540 +
                // 540 + 135 = 405, the same midpoint.
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8);
            }
            // When position is 1, neither branch runs, so the params are applied again unchanged.
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Checks the matching tab and points the chart icon at the popup for this page: page 0
            // updates the volume fragment and page 1 updates the praise fragment.
            switch (position) {
                case 0:
                    ra.setChecked(true);
                    ivChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProductVolumeWindow(v);
                        }
                    });
                    break;
                case 1:
                    rb.setChecked(true);
                    ivChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProductDegreeWindow(v);
                        }
                    });
                    break;
            }
            // lp is null only until initTabLineWidth has run.
            if (lp != null) {
                mTabLineIv.setLayoutParams(lp);
            }

            // Updated last, so onPageScrolled treats the next swipe as starting from the page just
            // selected.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Inflates a fresh filter layout each time it is called, so the radio buttons in the popup
     * start from the layout's own state, not from the previous popup's choices.
     */
    public void showProductVolumeWindow(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.popuwindow_product_volume, null);
        // Width is DrugApplication.displayWidth minus 240 pixels, height wraps its content, and
        // the final true makes the popup focusable.
        productVolumrWindow = new PopupWindow(contentView, DrugApplication.displayWidth - 240, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        productVolumrWindow.setTouchable(true);
        productVolumrWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        // Centred on the window that holds title, then moved 200 pixels up.
        productVolumrWindow.showAtLocation(title, Gravity.CENTER, 0, -200);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // below sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        RadioGroup rg_type = (RadioGroup) contentView.findViewById(R.id.rg_type);
        RadioGroup rg_chufang = (RadioGroup) contentView.findViewById(R.id.rg_chufang);
        RadioGroup rg_importflg = (RadioGroup) contentView.findViewById(R.id.rg_importflg);
        RadioGroup rg_crowd = (RadioGroup) contentView.findViewById(R.id.rg_crowd);
        final RadioButton button = (RadioButton) contentView.findViewById(R.id.rb_zy);
        final RadioButton button1 = (RadioButton) contentView.findViewById(R.id.rb_xy);

        final RadioButton button2 = (RadioButton) contentView.findViewById(R.id.rb_rx);
        final RadioButton button3 = (RadioButton) contentView.findViewById(R.id.rb_otc);

        final RadioButton button4 = (RadioButton) contentView.findViewById(R.id.rb_jinkou);
        final RadioButton button5 = (RadioButton) contentView.findViewById(R.id.rb_guochan);

        final RadioButton button6 = (RadioButton) contentView.findViewById(R.id.rb_yb);
        final RadioButton button7 = (RadioButton) contentView.findViewById(R.id.rd_no_yb);
        Button btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the choices checked in this popup are sent. A group left unchecked passes
                // null.
                String type = button.isChecked() ? "C" : button1.isChecked() ? "W" : null;
                String presc = button2.isChecked() ? "RX" : button3.isChecked() ? "OTC" : null;
                String imp = button4.isChecked() ? "1" : button5.isChecked() ? "0" : null;
                String insu = button6.isChecked() ? "1" : button7.isChecked() ? "0" : null;
                // For example, with rb_zy and rb_otc checked and the other two groups untouched,
                // the fragment receives "C", "OTC", null, null.
                productPrescriptionVolumeFragment.updateproductVolumeFragment(type, presc, imp, insu);
                // Dismissing here also runs the dismiss listener, so the window's opacity is
                // restored on confirm as well as on any other close.
                productVolumrWindow.dismiss();
            }
        });
        productVolumrWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, so the dim applied above never outlives the
                // popup.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


        // These four listeners copy each choice into the activity fields as it is made; the
        // confirm button above reads the buttons directly instead.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zy:
                        sortType = "C";
                        break;
                    case R.id.rb_xy:
                        sortType = "W";

                        break;
                }
            }
        });
        rg_chufang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rx:
                        prescFlg = "RX";
                        break;
                    case R.id.rb_otc:
                        prescFlg = "OTC";
                        break;
                }

            }
        });
        rg_importflg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_jinkou:
                        importFlg = "1";
                        break;
                    case R.id.rb_guochan:
                        importFlg = "0";
                        break;
                }
            }
        });
        rg_crowd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yb:
                        isinsuRance = "1";
                        break;
                    case R.id.rd_no_yb:
                        isinsuRance = "0";
                        break;
                }
            }
        });
    }


    /**
     * This uses the same layout as showProductVolumeWindow. Its confirm reads this popup's own
     * buttons and updates the praise degree fragment.
     */
    public void showProductDegreeWindow(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.popuwindow_product_volume, null);
        // Replaces the shared popup field, so a volume popup opened earlier is no longer reachable
        // through it.
        productVolumrWindow = new PopupWindow(contentView, DrugApplication.displayWidth - 240, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        productVolumrWindow.setTouchable(true);
        productVolumrWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        productVolumrWindow.showAtLocation(title, Gravity.CENTER, 0, -200);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        // Same half-opacity dim as the volume popup, undone by this popup's own dismiss listener.
        getWindow().setAttributes(lp);
        RadioGroup rg_type = (RadioGroup) contentView.findViewById(R.id.rg_type);
        RadioGroup rg_chufang = (RadioGroup) contentView.findViewById(R.id.rg_chufang);
        RadioGroup rg_importflg = (RadioGroup) contentView.findViewById(R.id.rg_importflg);
        RadioGroup rg_crowd = (RadioGroup) contentView.findViewById(R.id.rg_crowd);
        final RadioButton button = (RadioButton) contentView.findViewById(R.id.rb_zy);
        final RadioButton button1 = (RadioButton) contentView.findViewById(R.id.rb_xy);

        final RadioButton button2 = (RadioButton) contentView.findViewById(R.id.rb_rx);
        final RadioButton button3 = (RadioButton) contentView.findViewById(R.id.rb_otc);

        final RadioButton button4 = (RadioButton) contentView.findViewById(R.id.rb_jinkou);
        final RadioButton button5 = (RadioButton) contentView.findViewById(R.id.rb_guochan);

        final RadioButton button6 = (RadioButton) contentView.findViewById(R.id.rb_yb);
        final RadioButton button7 = (RadioButton) contentView.findViewById(R.id.rd_no_yb);
        Button btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importFlg != null) {

                }
                // Same mapping as the volume popup: each group gives its code, or null when
                // neither of its buttons is checked.
                String type = button.isChecked() ? "C" : button1.isChecked() ? "W" : null;
                String presc = button2.isChecked() ? "RX" : button3.isChecked() ? "OTC" : null;
                String imp = button4.isChecked() ? "1" : button5.isChecked() ? "0" : null;
                String insu = button6.isChecked() ? "1" : button7.isChecked() ? "0" : null;
                // Sends the codes to the praise-degree fragment, the page-1 fragment, then closes
                // the popup.
                productPraiseDegreeFragment.updateproductDegreeFragment(type, presc, imp, insu);
                productVolumrWindow.dismiss();
            }
        });
        productVolumrWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


        // Like the volume popup, these listeners write the same activity fields, so choices from
        // either popup overwrite each other.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zy:
                        sortType = "C";
                        break;
                    case R.id.rb_xy:
                        sortType = "W";

                        break;
                }
            }
        });
        rg_chufang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rx:
                        prescFlg = "RX";
                        break;
                    case R.id.rb_otc:
                        prescFlg = "OTC";
                        break;
                }

            }
        });
        rg_importflg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_jinkou:
                        importFlg = "1";
                        break;
                    case R.id.rb_guochan:
                        importFlg = "0";
                        break;
                }
            }
        });
        rg_crowd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yb:
                        isinsuRance = "1";
                        break;
                    case R.id.rd_no_yb:
                        isinsuRance = "0";
                        break;
                }
            }
        });

    }


}
