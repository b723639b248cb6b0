/*
 * Shows the details of one consultation from the launching intent: expert details, patient
 * details, prescription number and date, consultation date, an image strip and a list of drug
 * records. Every value arrives as an intent extra, so the screen makes no request of its own.
 * intentType picks which of three serialized lists is shown and which adapter is built for it. A
 * list of more than two entries starts with the flag false and the tv_all control visible, and a
 * click on tv_all sets the flag true and hides the control. Before any view is filled, the
 * screen's pixel size is copied into static fields of DrugApplication.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.HorizontalImgAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.medicationAdpter.AdvidoryToConsultListAdpter;
import com.renleto.drugsprohet.medicationAdpter.AdvisoryDeatilAdapter;
import com.renleto.drugsprohet.medicationAdpter.AdvisoryMineDeatilAdpter;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.HorizontalListView;
import com.renleto.drugsprohet.view.widget.MyListView;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class AdvisoryDeatilActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageHead;
    private TextView tv_all, tv_time, tv_prescNo, et_phone, tv_description, tv_allergy,
            tv_name, tv_sex, tvAge, tv_consultation_time, tv_expert_name, tv_title, tv_level,
            tvSpecialize, tv_rcptInfo;
    private LinearLayout ll_img, ll_gone;
    private HorizontalListView horizontalListView;
    private Context context;
    private MyListView myListView;
    private List<AdvisoryBean> myInfo;
    private String prescNo;
    /**
     * Selects the list source: 2 uses mineInfo, 3 uses consultListInfo, and any other value,
     * including the -1 default, uses listMyInfo. Both getAdapterDate and inItFlag branch on it the
     * same way, so a click only touches the adapter that was created.
     */
    private int intentType;
    private String prescDate;
    /**
     * Only the adapter that matches intentType is ever created; the other two stay null for the
     * life of the screen.
     */
    private AdvisoryDeatilAdapter adapter;
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    private int index = 1;
    private AdvidoryToConsultListAdpter consultListAdpter;
    private List<ConsultListFragmentBean.RecordDrugBean> consultListInfo;
    private String pics;

    private List<AdvisoryBean.RecordDrugBean> mineInfo;
    private AdvisoryMineDeatilAdpter mineAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout has to be set before initView, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_advisory_detail_layout);
        context = this;
        backKey(R.id.iv_back, this);
        getDeviceDensity();
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        intentType = intent.getIntExtra("intentType", -1);
        // Unchecked casts of serialized extras; an extra the sender did not put comes back as
        // null.
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
        mineInfo = (List<AdvisoryBean.RecordDrugBean>) intent.getSerializableExtra("mineInfo");
        consultListInfo = (List<ConsultListFragmentBean.RecordDrugBean>) intent.getSerializableExtra("consultListInfo");

        tv_rcptInfo = (TextView) findViewById(R.id.tv_rcptInfo);
        imageHead = (ImageView) findViewById(R.id.imageHead);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tvSpecialize = (TextView) findViewById(R.id.tvSpecialize);
        myListView = (MyListView) findViewById(R.id.myListView);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_allergy = (TextView) findViewById(R.id.tv_allergy);
        et_phone = (TextView) findViewById(R.id.et_phone);
        tv_prescNo = (TextView) findViewById(R.id.tv_prescNo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        ll_img = (LinearLayout) findViewById(R.id.ll_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tvAge);
        horizontalListView = (HorizontalListView) findViewById(R.id.hlv);
        tv_consultation_time = (TextView) findViewById(R.id.tv_consultation_time);
        ll_gone = (LinearLayout) findViewById(R.id.ll_gone);

        // Read with getSerializableExtra because the sender puts this string with a Serializable
        // cast, so it arrives as a serialized value.
        pics = (String) intent.getSerializableExtra("pics");
        setImagePics(pics);
        tv_rcptInfo.setText(intent.getStringExtra("rcptInfo"));
        Tools.showHeadView(context, intent.getStringExtra("imageHead"), imageHead);
        tv_expert_name.setText(intent.getStringExtra("ExpertName"));
        tv_title.setText(intent.getStringExtra("Hospitaltitle"));
        tv_level.setText(intent.getStringExtra("Academictitle"));
        tvSpecialize.setText(intent.getStringExtra("Specialize"));
        tv_description.setText(intent.getStringExtra("Description"));
        tv_allergy.setText(intent.getStringExtra("Allergy"));
        et_phone.setText(intent.getStringExtra("Mobile"));
        tv_name.setText(intent.getStringExtra("patientName"));

        String sex = intent.getStringExtra("sex");
        // The value is checked for null before it is compared, because a missing extra gives null.
        // A value that matches neither constant adds no icon, but the text is still shown below.
        if (sex != null && sex.equals("男")) {
            Drawable man = ContextCompat.getDrawable(context, R.mipmap.icon_user_sex);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its minimum size first; without this the icon would have no size.
            man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
            tv_sex.setCompoundDrawables(man, null, null, null);
        } else if (sex != null && sex.equals("女")) {
            Drawable woman = ContextCompat.getDrawable(context, R.mipmap.icon_user_woman);
            woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
            tv_sex.setCompoundDrawables(woman, null, null, null);
        }
        tv_sex.setText(sex);
        // The padding is in pixels and separates the icon from the sex text.
        tv_sex.setCompoundDrawablePadding(8);
        // The int is turned into a String because setText(int) would read it as a resource id. A
        // missing extra shows "0".
        tvAge.setText(intent.getIntExtra("age", 0) + "");
        prescNo = intent.getStringExtra("prescNo");
        prescDate = intent.getStringExtra("prescDate");
        // A missing number or date hides its row instead of showing the label with a null value.
        if (prescNo != null) {
            tv_prescNo.setText("处方单号:" + intent.getStringExtra("prescNo"));
        } else {
            tv_prescNo.setVisibility(View.GONE);
        }
        if (prescDate != null) {
            tv_time.setText("时间:" + intent.getStringExtra("prescDate"));
        } else {
            tv_time.setVisibility(View.GONE);
        }
        long intentTime = intent.getLongExtra("consultingTime", 0);
        // 0 is the getLongExtra default and means no consultation time was sent, so the view keeps
        // its layout text. Any other value is taken as epoch milliseconds; DateFormat.format
        // accepts the Long as a Number and formats it in the device's time zone.
        if (intentTime != 0) {
            DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
            Long consultingTime = Long.valueOf(intentTime);
            tv_consultation_time.setText(df3.format(consultingTime));
        }
        tv_all.setOnClickListener(this);
        getAdapterDate(intentType);
    }

    /**
     * The same rule runs for each list type. With 3 entries tv_all is shown and the flag is false;
     * with 2 or fewer it is hidden and the flag is true. The chosen list must not be null, because
     * its size is read directly.
     */
    private void getAdapterDate(int intentType) {
        switch (intentType) {
            case 2:
                mineAdapter = new AdvisoryMineDeatilAdpter(mineInfo, context);
                if (mineInfo.size() > 2) {
                    tv_all.setVisibility(View.VISIBLE);
                    mineAdapter.setFlag(false);
                } else {
                    tv_all.setVisibility(View.GONE);
                    mineAdapter.setFlag(true);
                }
                myListView.setAdapter(mineAdapter);
                break;
            case 3:
                consultListAdpter = new AdvidoryToConsultListAdpter(consultListInfo, context);
                if (consultListInfo.size() > 2) {
                    tv_all.setVisibility(View.VISIBLE);
                    consultListAdpter.setFlag(false);
                } else {
                    tv_all.setVisibility(View.GONE);
                    consultListAdpter.setFlag(true);
                }
                myListView.setAdapter(consultListAdpter);
                break;
            default: {
                adapter = new AdvisoryDeatilAdapter(listMyInfo, context);
                if (listMyInfo.size() > 2) {
                    tv_all.setVisibility(View.VISIBLE);
                    adapter.setFlag(false);
                } else {
                    tv_all.setVisibility(View.GONE);
                    adapter.setFlag(true);
                }
                myListView.setAdapter(adapter);
                break;
            }
        }
    }

    /**
     * Splits the comma-separated picture string into the image strip. For example, "a.jpg,b.jpg"
     * gives a list of two entries. A null string hides the whole image section.
     */
    private void setImagePics(String pics) {
        if (pics != null) {
            String[] myPic = pics.split(",");
            List<String> list = Arrays.asList(myPic);
            HorizontalImgAdapter adapter = new HorizontalImgAdapter(context, list);
            horizontalListView.setAdapter(adapter);
        } else {
            ll_gone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_all is the only view in this screen given this listener.
        switch (v.getId()) {
            case R.id.tv_all:
                inItFlag(intentType);
                break;
        }
    }

    /**
     * Expands the list by setting the flag true on the adapter for the current type. The change
     * runs one way only, because tv_all is hidden afterward and cannot be clicked again.
     */
    private void inItFlag(int type) {
        switch (type) {
            case 2:
                mineAdapter.setFlag(true);
                tv_all.setVisibility(View.GONE);
                break;
            case 3:
                consultListAdpter.setFlag(true);
                tv_all.setVisibility(View.GONE);
                break;
            default:
                adapter.setFlag(true);
                tv_all.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the default display's metrics and stores its width and height in pixels.
     */
    protected void getDeviceDensity() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The fields are static on DrugApplication, so every start of this screen overwrites the
        // values for the whole process.
        DrugApplication.displayHeight = metric.heightPixels; // 屏幕高度（像素）
        DrugApplication.displayWidth = metric.widthPixels; // 屏幕宽度（像素）
    }
}
