/*
 * Shows one consultation's detail screen built only from intent extras: doctor profile, patient
 * details, prescription number and date, consultation date, attached images and a list of drug
 * records. initView binds every view, fills it from the extras, then calls getAdapterDate, which
 * uses the intentType extra to pick one of three record lists and its matching adapter. Each
 * adapter starts collapsed to two rows when there are more than two records. The tv_all control
 * then calls inItFlag, which uses the same type to find that adapter and show every row. The back
 * icon just finishes the activity.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.AdvidoryToConsultListAdpter;
import com.netease.nim.uikit.business.session.adapter.AdvisoryDeatilAdapter;
import com.netease.nim.uikit.business.session.adapter.AdvisoryMineDeatilAdpter;
import com.netease.nim.uikit.business.session.adapter.HorizontalImgAdapter;
import com.netease.nim.uikit.business.session.adapter.HorizontalListView;
import com.netease.nim.uikit.business.session.adapter.MyListView;
import com.netease.nim.uikit.business.session.helper.Tools;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;
import com.netease.nim.uikit.business.session.module.list.MedicationHistoryListBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class AdvisoryDeatilActivity extends AppCompatActivity {
    
    private ImageView backIv;
    private TextView tv_rcptInfo;
    private ImageView imageHead;
    private TextView tv_expert_name;
    private TextView tv_title;
    private TextView tv_level;
    private TextView tvSpecialize;
    private MyListView myListView;
    private TextView tv_description;
    private TextView tv_allergy;
    private TextView et_phone;
    private TextView tv_prescNo;
    private TextView tv_time;
    private TextView tv_all;
    private LinearLayout ll_img;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tvAge;
    private HorizontalListView horizontalListView;
    private TextView tv_consultation_time;
    private LinearLayout ll_gone;
    /**
     * Drug records used by the default branch of getAdapterDate. When intentType is neither 2 nor
     * 3, this extra must be present, because size() is called on it.
     */
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    private AdvisoryDeatilAdapter adapter;
    /**
     * Drug records used when intentType is 2; this extra must be present in that case.
     */
    private List<AdvisoryBean.RecordDrugBean> mineInfo;
    private AdvisoryMineDeatilAdpter mineAdapter;
    /**
     * Read with a default of -1, so a missing extra falls into the default branch of both switch
     * statements.
     */
    private int intentType;
    /**
     * Drug records used when intentType is 3; this extra must be present in that case.
     */
    private List<ConsultListFragmentBean.RecordDrugBean> consultListInfo;
    private AdvidoryToConsultListAdpter consultListAdpter;
    private Context context;
    private List<AdvisoryBean> myInfo;
    private int index = 1;
    private String prescNo;//处方单号
    private String pics;
    private String prescDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks in this
        // content view.
        setContentView(R.layout.activity_advisory_detail_modul_layout);
        context = this;
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        intentType = intent.getIntExtra("intentType", -1);
        // Unchecked casts: a list of another element type passes here and only fails later, when
        // an adapter reads an element.
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
        mineInfo = (List<AdvisoryBean.RecordDrugBean>) intent.getSerializableExtra("mineInfo");
        consultListInfo = (List<ConsultListFragmentBean.RecordDrugBean>) intent.getSerializableExtra("consultListInfo");
        backIv = (ImageView) findViewById(R.id.iv_back);
        tv_rcptInfo = (TextView) findViewById(R.id.tv_rcptInfo);
        imageHead = (ImageView) findViewById(R.id.imageHead);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tvSpecialize = (TextView) findViewById(R.id.tvSpecialize);
        myListView = (MyListView) findViewById(R.id.listView);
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
        // The images arrive as one comma-separated String. setImagePics runs only after
        // horizontalListView and ll_gone are bound, because it uses both.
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
        // The sex text is compared with two fixed values to choose an icon. Any other value, or
        // null, leaves the text with no icon.
        if (sex != null && sex.equals("男")) {
            Drawable man = ContextCompat.getDrawable(context, R.drawable.icon_user_sex);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
            tv_sex.setCompoundDrawables(man, null, null, null);
        } else if (sex != null && sex.equals("女")) {
            Drawable woman = ContextCompat.getDrawable(context, R.drawable.icon_user_woman);
            woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
            tv_sex.setCompoundDrawables(woman, null, null, null);
        }
        // The text is set even when no icon matched; a null sex shows empty text.
        tv_sex.setText(sex);
        tv_sex.setCompoundDrawablePadding(8);
        // Concatenating with "" makes this a String, because setText(int) would treat the number
        // as a resource id. A missing age shows "0".
        tvAge.setText(intent.getIntExtra("age", 0) + "");
        prescNo = intent.getStringExtra("prescNo");
        prescDate = intent.getStringExtra("prescDate");
        // Each prescription field is hidden when its extra is absent, rather than showing an empty
        // label.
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
        // 0 stands for a missing extra, and in that case the view keeps whatever text the layout
        // gives it.
        long intentTime = intent.getLongExtra("consultingTime", 0);
        if (intentTime != 0) {
            // The pattern keeps only the year, month and day in the default time zone; the time of
            // day is dropped.
            DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
            Long consultingTime = Long.valueOf(intentTime);
            tv_consultation_time.setText(df3.format(consultingTime));
        }
        // Expands the list in place; nothing is reloaded.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inItFlag(intentType);
            }
        });
        backIv.setOnClickListener((v) -> finish());
        // Creates the adapter field that inItFlag later expands, so it must run here, before
        // tv_all can be tapped.
        getAdapterDate(intentType);
    }

    /**
     * Builds the adapter for the type and starts it collapsed only above two records. For example,
     * with 5 records tv_all is visible, the flag is false and the list shows rows 1 and 2. With 2
     * records the flag is true and tv_all is hidden. Keeping the threshold at 2 matters, because a
     * collapsed adapter always reports two rows; a shorter list left collapsed would be asked for
     * a row it lacks.
     */
    private void getAdapterDate(int intentType) {
        switch (intentType){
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
            default:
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

    /**
     * Splits the String on commas, so "a,b,c" gives three image entries. An empty String still
     * gives one empty entry. When the extra is absent, the whole image area ll_gone is hidden
     * instead.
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

    /**
     * Must switch on the same type as getAdapterDate, because each branch uses the adapter field
     * that getAdapterDate filled for that type. setFlag(true) makes the adapter report its full
     * count, and hiding tv_all stops a second expand.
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
}
