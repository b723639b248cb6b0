/*
 * Shows one expert's bookable appointment times and lets the expert switch their on-duty state.
 * Each time the screen resumes, getQueryTime posts the expert id, and the shared handler fills the
 * header and the list from the first record of the reply. Tapping the switch row calls
 * setExpertOnduty with the opposite of the switch's current state. The switch flips only when that
 * request's success reaches the handler. Both requests show the loading dialog, and the handler
 * dismisses it on every message.
 */
package com.renleto.drugsprohet.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.TimeSettingAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.TimeSeetingbean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.kyleduo.switchbutton.SwitchButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppointmentTimeSettingActivity extends BaseActivity implements  View.OnClickListener {
    private Context context;
    private ListView myListView;
    private ShapeLoadingDialog shapeLoadingDialog;
    private List<TimeSeetingbean> myInfo;
    private int expertid;
    private TimeSettingAdpter adapter;
    private ImageView imageHead;
    private TextView tv_expert_name, tv_title, tv_academictitle, tvSpecialize;
    private String picpath, academictitle;
    private String hospitaltitle, expertidName;
    private String specialize;// 所属科室
    private TextView tv_add_ordered;
    private SwitchButton switchButton;
    private LinearLayout switchLayout;

    /**
     * Schedule entries of the first returned record, handed to the adapter in the same order as
     * the date keys from getDateKeys.
     */
    List<TimeSeetingbean.AppointmentScheduleBean> datas;

    /**
     * Values sent as the onduty field: "1" for on duty and "0" for off duty.
     */
    private static final String ONDUTY = "1";
    private static final String NOT_ONDUTY = "0";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_setting_layout);
        backKey(R.id.iv_back, this);
        context = this;
        initView();
        initListener();
    }

    private void initView() {
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        Intent intent = getIntent();
        // Becomes -1 when the extra is absent; setExpertMessage later replaces it with the id from
        // the reply.
        expertid = intent.getIntExtra("expertid", -1);
        specialize = intent.getStringExtra("specialize");
        myListView = (ListView) findViewById(R.id.myListView);

        imageHead = (ImageView) findViewById(R.id.imageHead);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_academictitle = (TextView) findViewById(R.id.tv_academictitle);
        tvSpecialize = (TextView) findViewById(R.id.tvSpecialize);
        tv_add_ordered = (TextView) findViewById(R.id.tv_add_ordered);

        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
    }

    private void initListener() {
        // The checked state is only read here, not changed, so the switch keeps its old position
        // until the server confirms the change.
        RxView.clicks(switchLayout)
                .subscribe(unit -> {
                    if (switchButton.isChecked()) {
                        setExpertOnduty(NOT_ONDUTY);
                    } else {
                        setExpertOnduty(ONDUTY);
                    }
                });
    }

    private void setExpertOnduty(String state) {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        json.addProperty("onduty", state);
        // The 300 passed here is what the handler checks in arg1 to tell this reply from the
        // schedule query, which uses 200.
        HttpRequestUtils.request(context, "AppointmentTimeSettingActivity_setExpertOnduty", json,
                URLs.EXPERT_STATE, handler, 300, listType);
    }

    /**
     * Called from onResume, so the list reloads on first display and again after returning from
     * NewAppointmenActivity.
     */
    private void getQueryTime() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean<List<TimeSeetingbean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        HttpRequestUtils.request(context, "AppointmentTimeSettingActivity_getListUrl",
                json, URLs.EXPERTS_CENTER_LIST,
                handler, 200, listType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_ordered:
                Intent intent = new Intent(this, NewAppointmenActivity.class);
                intent.putExtra("expertId", expertid);
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // msg.what 1 carries a reply whose arg1 matches the request code, and msg.what 2 carries a
        // message object shown as a toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:// 可以预约时间的接口
                    // Only the first record is used. It gives the header fields, the schedule rows
                    // and their date keys.
                    if (msg.arg1 == 200) {
                        myInfo = (List<TimeSeetingbean>) msg.obj;
                        if (myInfo != null && myInfo.size() > 0) {
                            setExpertMessage();
                            List<String> keys = getDateKeys(myInfo);
                            datas = new ArrayList<>();
                            // A null schedule leaves datas empty, which matches the empty key list
                            // that getDateKeys returns in the same case.
                            if (myInfo.get(0).getAppointmentSchedule() != null) {
                                datas.addAll(myInfo.get(0).getAppointmentSchedule());
                            }
                            adapter = new TimeSettingAdpter(datas, context, keys);
                            myListView.setAdapter(adapter);
                        } else {
                            Tools.showTextToast("暂无预约时间，请点击新增按钮设置");
                        }
                    } else if (msg.arg1 == 300) {
                        // A confirmed duty change flips the switch from its state at click time.
                        // For example, a checked switch sends "0" and becomes unchecked here.
                        switchButton.setChecked(!switchButton.isChecked());
                    }
                    break;
                case 2:
                    Tools.showTextToast(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds one date string per schedule entry of the first record, in list order. For example,
     * two entries give two keys, with index i matching datas at index i. Callers must pass a
     * non-empty list, because get(0) is read without a check.
     */
    private List<String> getDateKeys(List<TimeSeetingbean> dateTimes){
        //时间集合
        List<String> keyes = new ArrayList<>();
        List<TimeSeetingbean.AppointmentScheduleBean> schedule = dateTimes.get(0).getAppointmentSchedule();
        if (schedule == null) {
            return keyes;
        }
        for (TimeSeetingbean.AppointmentScheduleBean data : schedule) {
            keyes.add(data.getAppointmentdate());
        }
        return keyes;
    }

    /**
     * Re-queries on every resume so the list reflects times added on another screen.
     */
    protected void onResume() {
        super.onResume();
        getQueryTime();
    }

    /**
     * 赋值
     */
    public void setExpertMessage() {
        // Overwrites the id taken from the intent, so later duty changes and new appointments use
        // the server's expert id.
        expertid = myInfo.get(0).getExpertid();
        picpath = myInfo.get(0).getPicpath();
        academictitle = myInfo.get(0).getAcademictitle();
        hospitaltitle = myInfo.get(0).getHospitaltitle();
        expertidName = myInfo.get(0).getExpertname();
        specialize = myInfo.get(0).getSpecialize();
        Tools.showHeadView(context, picpath, imageHead);
        tv_expert_name.setText(expertidName);
        tv_title.setText(hospitaltitle);
        tv_academictitle.setText(academictitle);
        tvSpecialize.setText(specialize);
        // The add link gets its click listener only here, so it responds only after a reply with
        // at least one record has been shown.
        tv_add_ordered.setOnClickListener(this);
    }
}
