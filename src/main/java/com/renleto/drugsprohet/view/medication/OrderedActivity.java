/*
 * Lets the user pick an appointment slot with an expert and then hands the choice on to
 * TextConsultingActivity. It reads the hospital and prescription details from the launching
 * intent, fills the header, and then requests the consulting list for hospitalId. The handler
 * stores the returned list in myInfo and shows the schedule of the expert at index position as
 * expandable groups of dated time periods. Clicking a child marks that single period as checked
 * and records mTime and postDate. The footer button forwards all the intent extras, plus the
 * chosen expert, date, and start and end times. Only one group stays expanded at a time.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.OrderedRecyclViewAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ExpertInfoBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.TimeSeetingbean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.NormalExpandableListAdapter;
import com.renleto.drugsprohet.medicationAdpter.OrdereMyListViewAdapter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.MyListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 预约咨询
 */

public class OrderedActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    private TextView tv_ordered, tv_hospitaltitle, tv_academictitle, tv_specialize, tv_nameHospital, tv_order_year;
    private ImageView image_hospital;
    private MyListView myListView;//预约时间段
    private RecyclerView mRecyclerView;
    private List<TimeSeetingbean.AppointmentScheduleBean.LiteAppointmentPeriodsBean> datas;
    /**
     * position picks the expert within myInfo, and index is sent as the page number. Both default
     * to -1 when the intent lacks them, and hospitalId defaults to 0.
     */
    private int intentType, hospitalId, position, index;
    private String hospitalName, hospitalImg, hospitalTitle, academicTitle, specialize, prescDate,
            prescno, billNo;
    /**
     * Received from the intent and passed on unchanged to TextConsultingActivity.
     */
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    /**
     * Null until the handler stores the reply. The group and child listeners can only fire after
     * that, because the adapter is set in the same place.
     */
    private List<TimeSeetingbean> myInfo;
    OrdereMyListViewAdapter myListViewAdapter;
    OrderedRecyclViewAdpter recyclViewAdpter;
    private NormalExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandable_list;
    private Context context;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ordered_layout);
        backKey(R.id.iv_back, this);
        context = this;
        // Order matters: initView reads the extras and finds the views, setDates fills those
        // views, and getExpertList shows the dialog created in initView.
        initView();
        setDates();
        getExpertList();

    }

    private void initView() {
        Intent intent = getIntent();
        hospitalImg = intent.getStringExtra("hospitalImg");
        hospitalName = intent.getStringExtra("hospitalName");
        hospitalTitle = intent.getStringExtra("hospitalTitle");
        academicTitle = intent.getStringExtra("academicTitle");
        specialize = intent.getStringExtra("qualification");
        hospitalId = intent.getIntExtra("hospitalId", 0);
        billNo = intent.getStringExtra("billNo");
        intentType = intent.getIntExtra("intentType", 0);
        prescno = intent.getStringExtra("prescno");
        prescDate = intent.getStringExtra("prescDate");
        // The unchecked cast relies on the sender having put a serializable list of RecordDrugBean
        // under "listMyInfo".
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
        position = intent.getIntExtra("position", -1);
        index = intent.getIntExtra("index", -1);

        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");

        image_hospital = (ImageView) findViewById(R.id.image_hospital);
        tv_nameHospital = (TextView) findViewById(R.id.nameHospital);
        tv_hospitaltitle = (TextView) findViewById(R.id.tv_hospitaltitle);
        tv_academictitle = (TextView) findViewById(R.id.tv_academictitle);
        tv_specialize = (TextView) findViewById(R.id.tv_specialize);
        tv_order_year = (TextView) findViewById(R.id.tv_order_year);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        myListView = (MyListView) findViewById(R.id.myListView);
        expandable_list = (ExpandableListView) findViewById(R.id.expandable_list);
        // Passing null removes the default expand arrow from the groups.
        expandable_list.setGroupIndicator(null);
        expandable_list.setOnChildClickListener(this);

        // The order button lives in a list footer, so it is found through footView rather than the
        // activity and scrolls with the list.
        View footView = View.inflate(this, R.layout.foot_view_ordered, null);
        expandable_list.addFooterView(footView);
        tv_ordered = (TextView) footView.findViewById(R.id.tv_ordered);
        tv_ordered.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The RecyclerView scrolls sideways; no adapter is attached to it here.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        expandable_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other expanded group, so opening one day closes the rest.
                expandOnlyOne(expandable_list, groupPosition, myInfo.size());
            }
        });

    }

    private void setDates() {
        // Loads hospitalImg into the header image through Tools.showHeadView.
        Tools.showHeadView(context, hospitalImg, image_hospital);
        tv_nameHospital.setText(hospitalName);
        tv_hospitaltitle.setText(hospitalTitle);
        tv_academictitle.setText(academicTitle);
        tv_specialize.setText(specialize);
    }

    private void getExpertList() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean<ExpertInfoBean>>() {
        }.getType();
        JsonObject objectJson = new JsonObject();
        objectJson.addProperty("hospitalId", hospitalId);
        // The page number comes from the index extra and the page size is fixed at 10, so position
        // must point inside that page's results.
        objectJson.addProperty("pageNo", index);
        objectJson.addProperty("pageSize", 10);
        HttpRequestUtils.request(this, "OrderedActivity_getExpertList", objectJson, URLs.CONSULTING_LIST, handler, 200, listType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ordered:
                // mTime stays null until a period is clicked, so the button does nothing but show
                // a toast before then.
                if (mTime == null) {
                    Tools.showTextToast("请选择预约时间。");
                    return;
                }
                Intent intent = new Intent(context, TextConsultingActivity.class);
                intent.putExtra("billNo", billNo);
                intent.putExtra("intentType", intentType);
                intent.putExtra("hospitalImg", hospitalImg);
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("hospitalName", hospitalName);
                intent.putExtra("qualification", specialize);
                intent.putExtra("hospitalTitle", hospitalTitle);
                intent.putExtra("academicTitle", academicTitle);
                intent.putExtra("prescNo", prescno);
                intent.putExtra("prescDate", prescDate);
                intent.putExtra("listMyInfo", (Serializable) listMyInfo);
                // Uses the same expert, at position, whose schedule the list displays.
                intent.putExtra("expertId", myInfo.get(position).getExpertid());
                intent.putExtra("appointmentdate", postDate);
                // For a period "09:00-10:00", the split gives starttime "09:00" and endtime
                // "10:00".
                String[] times = mTime.split("-");
                if (times.length > 0) {
                    intent.putExtra("starttime", times[0]);
                    intent.putExtra("endtime", times[1]);
                }
                startActivity(intent);
                // finish removes this screen, so going back from the consulting screen skips it.
                finish();
                break;
        }
    }

    /**
     * Both are set only in onChildClick. postDate is the date of the group that holds the clicked
     * period.
     */
    String mTime, postDate;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clears the check flag on every period of every schedule day, so only one period across
        // all days ends up checked.
        for (int i = 0; i < myInfo.get(position).getAppointmentSchedule().size(); i++) {
            for (int j = 0; j < myInfo.get(position).getAppointmentSchedule().get(i).getLiteAppointmentPeriods().size(); j++) {
                myInfo.get(position).getAppointmentSchedule().get(i).getLiteAppointmentPeriods().get(j).setCheck(false);
            }
        }
        // groupPosition indexes the schedule days and childPosition indexes the periods within
        // that day.
        myInfo.get(position).getAppointmentSchedule().get(groupPosition).getLiteAppointmentPeriods().get(childPosition).setCheck(true);
        mTime = myInfo.get(position).getAppointmentSchedule().get(groupPosition).getLiteAppointmentPeriods().get(childPosition).getTimePeriod();
        postDate = myInfo.get(position).getAppointmentSchedule().get(groupPosition).getAppointmentdate();
        // The adapter shares these bean objects, so a refresh is enough to redraw the new check
        // state.
        expandableListAdapter.notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }


    /**
     * 展开一组时，收缩其他组
     */
    private boolean expandOnlyOne(ExpandableListView view, int groupPosition, int groupLength) {
        // Starts at true and ANDs in each collapseGroup result, so it stays true when no other
        // group was open.
        boolean result = true;
        for (int j = 0; j < groupLength; j++) {
            if (j != groupPosition && view.isGroupExpanded(j)) {
                result &= view.collapseGroup(j);
            }
        }
        return result;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message closes the dialog, including errors, which are otherwise ignored here.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        ExpertInfoBean expertinfo = (ExpertInfoBean) msg.obj;
                        if (expertinfo != null) {
                            // An empty or null resultList leaves the list without an adapter, so
                            // no periods can be picked.
                            myInfo = expertinfo.resultList;
                            if (myInfo != null && myInfo.size() > 0) {
                                //加载专家时间段数据
                                if (myInfo.get(position).getAppointmentSchedule() != null
                                        && !myInfo.get(position).getAppointmentSchedule().isEmpty()) {
                                    String timeStr = myInfo.get(position).getAppointmentSchedule().get(0).getAppointmentdate();
                                    String[] timeAr = timeStr.split("-");
                                    // The label is set only when the chosen expert has at least
                                    // one schedule day.
                                    tv_order_year.setText("预约日期");
                                }
                                // The adapter gets the chosen expert's schedule list itself, so
                                // the setCheck changes in onChildClick show after
                                // notifyDataSetChanged.
                                expandableListAdapter = new NormalExpandableListAdapter(myInfo.get(position).getAppointmentSchedule(), context);
                                expandable_list.setAdapter(expandableListAdapter);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
