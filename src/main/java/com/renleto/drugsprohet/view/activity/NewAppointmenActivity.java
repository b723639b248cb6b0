/*
 * Loads an expert's appointment schedule from the server and shows the time periods of one chosen
 * weekday or calendar date. The user can append new periods through two chained time pickers, and
 * only the appended periods are uploaded. initContentView builds the views and sends the schedule
 * request, and the handler stores the reply in dateInfo and fills the date spinner and the period
 * list. Spinner selections refill the shared weekBean list, which the add-time dialogs extend and
 * postReport reads. Both requests report back through the same handler, told apart by the 200 and
 * 300 codes it checks in arg1.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.SprinnerDateAdpter;
import com.renleto.drugsprohet.adapter.SprinnerTypeAdpter;
import com.renleto.drugsprohet.adapter.TimeMylistviewAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.AddExpertBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ReportPeriodBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.MyListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance listens to both schedule spinners, the period list and the two clickable views, and
 * tells them apart by view id.
 */
public class NewAppointmenActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Server schedule reply. It stays null until the 200 response arrives, which is why the
     * selection code checks it before use.
     */
    private AddExpertBean dateInfo;
    /**
     * Start of the period being added, in seconds since midnight, kept in a field so the end-time
     * listener can compare against it.
     */
    private int selectStartTime;
    /**
     * Periods of the currently selected day, existing ones first and then any added here; the list
     * adapter, the overlap checks and postReport all read this same list object.
     */
    private List<AddExpertBean.WeekBean.LiteAppointmentPeriodsBean> weekBean;
    private LinearLayout rl_add_time;

    /**
     * Date-mode periods as delivered; onItemSelected replaces this reference and copies each entry
     * into weekBean.
     */
    private List<AddExpertBean.AppointmentdateBean.LiteAppointmentPeriodsBean> appointmentPeriodsBeen;
    //用来区分spinner的类型 1是星期 2是日期
    private String type = "1";
    private String dateKey;
    private int sprinner_position;
    private Context context;
    private TextView tv_report;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Text of the spinner_date item last selected; postReport sends it as the week or as the date,
     * depending on type.
     */
    private String selectDay;
    private Spinner spinnerType;
    private Spinner spinner_date;
    private TimePickerDialog timePickerDialog;
    /**
     * Strings built from the pickers with hours unpadded and minutes padded to two digits, so hour
     * 9 and minute 5 give "9:05", the form formatTime parses back.
     */
    private String nowStartTime;
    private String nowEndTime;
    /**
     * -1 when the launching intent carries no expertId extra.
     */
    private int expertid;
    private float Deadline;
    private MyListView myListView_date;
    private TimeMylistviewAdpter mylistViewAdapter;
    private Spinner spinner_hour;
    private ArrayAdapter<String> hourAdapter;
    private List<String> hourList;

    /**
     * Every message closes the loading dialog first, so both the schedule load and the upload hide
     * it whatever the outcome.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        //获取排班信息
                        dateInfo = (AddExpertBean) msg.obj;
                        // Listeners are attached only here, so spinner selections are handled only
                        // once the schedule reply has been stored.
                        spinnerType.setOnItemSelectedListener(NewAppointmenActivity.this);
                        spinner_date.setOnItemSelectedListener(NewAppointmenActivity.this);
                        if (dateInfo != null && dateInfo.getWeek().size() > 0) {
                            //获取一周可预约日期
                            List<String> keys = getWeekKeys(dateInfo.getWeek());
                            SprinnerDateAdpter dateAdpter = new SprinnerDateAdpter(context, keys);
                            spinner_date.setAdapter(dateAdpter);

                            // The first weekday's periods are loaded up front so the list matches
                            // the date spinner's first entry.
                            if (dateInfo.getWeek().get(0).getLiteAppointmentPeriods()!=null) {
                                weekBean.addAll(dateInfo.getWeek().get(0).getLiteAppointmentPeriods());
                            }
                            // mylistViewAdapter is created here, or below when the week list is
                            // empty; onItemSelected and the add-time dialog call setDatas on it.
                            mylistViewAdapter = new TimeMylistviewAdpter(context,weekBean);
                            myListView_date.setAdapter(mylistViewAdapter);

                        }
                        // Covers a reply with no weekdays: the list still gets an adapter over the
                        // empty weekBean, so later setDatas calls have a target.
                        if (mylistViewAdapter == null) {
                            mylistViewAdapter = new TimeMylistviewAdpter(context, weekBean);
                            myListView_date.setAdapter(mylistViewAdapter);
                        }
                        break;
                    }
                    //上报完成
                    if (msg.arg1 == 300) {
                        finish();
                    }
                    break;
                case 2:
                    // Shows the message object's text as a toast.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_appoinment_layout);
        backKey(R.id.iv_back, this);
       context = this;
        initView();
        getExpertDateList();

    }

    private void initView() {
        weekBean = new ArrayList<>();
        appointmentPeriodsBeen = new ArrayList<>();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        expertid = getIntent().getIntExtra("expertId",-1);
        myListView_date = findViewById(R.id.myListView_date);
        rl_add_time = findViewById(R.id.rl_add_time);
        rl_add_time.setOnClickListener(this);
        myListView_date.setOnItemClickListener(this);
        tv_report = findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);
        spinnerType = findViewById(R.id.spinner_type);
        spinner_date = findViewById(R.id.spinner_date);
        ArrayList<String> key = new ArrayList<>();
        key.add("星期");
        key.add("日期");
        SprinnerTypeAdpter typeAdpter = new SprinnerTypeAdpter(context, key);
        spinnerType.setAdapter(typeAdpter);
        //选择时间
        spinner_hour = findViewById(R.id.spinner_hour);
        // The choices are hours as decimal strings; the selection listener parses the chosen one
        // with Float.valueOf, so "1.5" becomes 1.5f.
        hourList = new ArrayList<>();
        hourList.add("0.5");
        hourList.add("1");
        hourList.add("1.5");
        hourList.add("2");
        hourAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, hourList);
        hourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_hour.setAdapter(hourAdapter);
        spinner_hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Deadline = Float.valueOf(hourAdapter.getItem(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    //获取专家的排班信息
    public void getExpertDateList() {
        shapeLoadingDialog.show();
        // The type token makes the reply parse as a BaseBean wrapping an AddExpertBean; the 200
        // code is what the handler's first branch matches.
        Type listType = new TypeToken<BaseBean<AddExpertBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        HttpRequestUtils.request(context, "NewAppointmenActivity_getListUrl", json, URLs.ADDEXPERT_APPOINTMENT, handler, 200, listType);

    }

    //获取一周可预约日期
    private List<String> getWeekKeys(List<AddExpertBean.WeekBean> dateTimes) {
        List<String> keyes = new ArrayList<>();
        for (AddExpertBean.WeekBean data : dateTimes) {
            String day = TimeUtil.weekMap(data.getWeek());
            keyes.add(day);
        }
        return keyes;
    }

    /**
     * Keeps the same order rule for calendar dates: spinner position i is entry i of
     * getAppointmentdate().
     */
    private List<String> getDateKeys(List<AddExpertBean.AppointmentdateBean> dateTimes) {
        List<String> days = new ArrayList<>();
        for (AddExpertBean.AppointmentdateBean data : dateTimes) {
            days.add(data.getAppointmentdate());
        }
        return days;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spinner_date) {
            //选择的时间
            selectDay = (String) parent.getItemAtPosition(position);
            // Clearing here drops any periods added but not yet uploaded whenever another day is
            // picked.
            weekBean.clear();
            if (type.equals("1")) {
                //周
                if (dateInfo != null) {
                    // position indexes straight into the week list because getWeekKeys kept its
                    // order.
                    if (dateInfo.getWeek().get(position).getLiteAppointmentPeriods() != null) {
                        weekBean.addAll(dateInfo.getWeek().get(position).getLiteAppointmentPeriods());
                    }
                    mylistViewAdapter.setDatas(weekBean);
                }
            } else {
                //日期
                if (dateInfo != null) {
                    if (dateInfo.getAppointmentdate().get(position).getLiteAppointmentPeriods() != null) {

                        appointmentPeriodsBeen = dateInfo.getAppointmentdate().get(position).getLiteAppointmentPeriods();
                        // Date-mode entries are copied into week-mode period objects so one list
                        // and one adapter serve both modes. Only id, full flag, remaining quota
                        // and period text are copied, and setAdd is not called on them, so
                        // postReport does not resend them.
                        for ( AddExpertBean.AppointmentdateBean.LiteAppointmentPeriodsBean liteAppointmentPeriodsBean : appointmentPeriodsBeen){
                            AddExpertBean.WeekBean.LiteAppointmentPeriodsBean data = new AddExpertBean.WeekBean.LiteAppointmentPeriodsBean();
                            data.setAppointmentId(liteAppointmentPeriodsBean.getAppointmentId());
                            data.setIsfull(liteAppointmentPeriodsBean.getIsfull());
                            data.setRemainQuota(liteAppointmentPeriodsBean.getRemainQuota());
                            data.setTimePeriod(liteAppointmentPeriodsBean.getTimePeriod());
                            weekBean.add(data);
                        }
                    }
                    mylistViewAdapter.setDatas(weekBean);

                }
            }
        }
        //选择日期和星期的类型
        else if (parent.getId() == R.id.spinner_type) {
            // The labels compared here are the two strings put into the type spinner in initView;
            // any label other than the weekday one falls to date mode.
            String dayType = (String) parent.getItemAtPosition(position);
            if (dayType.equals("星期")) {
                // type is set before the date adapter is replaced, so a later spinner_date
                // selection reads the list that matches its labels.
                type = "1";
                //获取一周可预约日期
                List<String> keys = getWeekKeys(dateInfo.getWeek());
                SprinnerDateAdpter dateAdpter = new SprinnerDateAdpter(context, keys);
                spinner_date.setAdapter(dateAdpter);

            } else {
                type = "2";
                //获取可预约日期
                List<String> keys = getDateKeys(dateInfo.getAppointmentdate());
                SprinnerDateAdpter dateAdpter = new SprinnerDateAdpter(context, keys);
                spinner_date.setAdapter(dateAdpter);
            }
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    //时间是否在这个时间段之内
    public boolean compareTime(int startTime, int endTime, int mSelectTime) {
        if (mSelectTime >= startTime && mSelectTime <= endTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when mSelectTime lies strictly inside any existing period, and true otherwise,
     * including for empty arrays. Touching a boundary is allowed: for a period 28800 to 32400, a
     * start of 32400 fails 32400 < 32400, so it passes.
     */
    public boolean compareTime(int[] startTimes, int[] endTimes, int mSelectTime) {
        boolean flag = true;
        for (int i = 0; i < startTimes.length; i++) {
            if (mSelectTime > startTimes[i] && mSelectTime < endTimes[i]) {
                flag = false;
                break;
            } else {
                continue;
            }
        }
        return flag;
    }

    /**
     * Converts "H:MM" to seconds since midnight, e.g. "8:30" gives 8*3600 + 30*60 = 30600. Input
     * without a colon makes a[1] throw ArrayIndexOutOfBoundsException, and non-digits make
     * Integer.valueOf throw NumberFormatException.
     */
    public int formatTime(String time) {
        String[] a = time.split(":");
        int thour = Integer.valueOf(a[0]);
        int intmin = Integer.valueOf(a[1]);
        int seconds = thour * 60 * 60 + intmin * 60;
        return seconds;
    }

    //传过来的时间段是否与已有的时间段都不重叠
    public boolean compareTimes(int[] startTimes, int[] endTimes, int mStartTime, int mEndTime) {
        // Every existing period must lie wholly before or wholly after the new one, or the loop
        // stops with false. With an existing 8:00-9:00, a new 9:00-10:00 has 32400 >= 32400 and
        // 36000 > 32400, so it passes, while 8:30-9:30 fails on both sides. With empty arrays the
        // loop never runs and true comes back.
        boolean flag = true;
        for (int i = 0; i < startTimes.length; i++) {
            // This check sits inside the loop, so it only runs when at least one existing period
            // is present; onClick rejects an end at or before the start itself beforehand.
            if (mEndTime <= mStartTime) {
                flag = false;
                break;
            }
            if (mStartTime < startTimes[i] && mEndTime <= startTimes[i] || (mStartTime >= endTimes[i] && mEndTime > endTimes[i])) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_add_time:
                // At most four periods per day, counting both existing and newly added ones.
                if (weekBean.size() >= 4){
                Tools.showTextToast("只能加4条");
                    break;
                }

                // Bounds of every existing period in seconds, parsed from "start-end" text. They
                // are computed once before the pickers open, so both checks run against the list
                // as it was when the button was pressed.
                int[] startTimes = new int[weekBean.size()];
                int[] endTimes = new int[weekBean.size()];
                for (int i = 0; i < weekBean.size(); i++) {
                    AddExpertBean.WeekBean.LiteAppointmentPeriodsBean bean = weekBean.get(i);
                    String timeString = bean.getTimePeriod();
                    String[] times = timeString.split("-");
                    startTimes[i] = formatTime(times[0]);
                    endTimes[i] = formatTime(times[1]);
                }
                timePickerDialog = new TimePickerDialog(context,
                        TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        timePickerDialog.setTitle("选择开始时间");
                        // Same seconds-since-midnight scale as formatTime, so the value is
                        // comparable with startTimes and endTimes.
                        selectStartTime = hourOfDay * 60 * 60 + minute * 60;
                        if (weekBean.size() > 0) {
                            boolean result = compareTime(startTimes, endTimes, selectStartTime);
                            if (!result) {
                                Tools.showTextToast("时间段设置重复");
                                return;
                            }
                        }
                        nowStartTime = hourOfDay + ":" + String.format("%02d", minute);
                        // The end picker opens only after the start time passes its check;
                        // returning earlier leaves no second dialog and nothing added.
                        timePickerDialog = new TimePickerDialog(context,
                                TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                timePickerDialog.setTitle("选择结束时间");
                                nowEndTime = hourOfDay + ":" + String.format("%02d", minute);
                                int selectEndTime = hourOfDay * 60 * 60 + minute * 60;
                                boolean result;
                                // Rejects an end at or before the start, which also blocks periods
                                // crossing midnight.
                                if (selectStartTime >= selectEndTime) {
                                    Tools.showTextToast("时间段设置重复");
                                    return;
                                }
                                if (weekBean.size() != 0) {
                                    result = compareTimes(startTimes, endTimes, selectStartTime, selectEndTime);
                                    if (!result) {
                                        Tools.showTextToast("时间段设置重复");
                                        return;
                                    }
                                }
                                // setAdd(true) marks the period as new, which is what postReport
                                // filters on. No quota is set here, and postReport aborts on an
                                // added period whose remaining quota is 0.
                                AddExpertBean.WeekBean.LiteAppointmentPeriodsBean mPeriod = new AddExpertBean.WeekBean.LiteAppointmentPeriodsBean();
                                mPeriod.setTimePeriod(nowStartTime + "-" + nowEndTime);
                                mPeriod.setStartTime(nowStartTime);
                                mPeriod.setEndTime(nowEndTime);
                                mPeriod.setAdd(true);

                                weekBean.add(mPeriod);
                                mylistViewAdapter.setDatas(weekBean);


                            }
                        }, 0, 0, true);
                        timePickerDialog.show();
                        timePickerDialog.setCanceledOnTouchOutside(false);

                    }
                }, 0, 0, true);
                timePickerDialog.show();
                timePickerDialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.tv_report:
                postReport();
                break;
        }
    }

    private void postReport() {
        // Only the status wrapper is parsed; success is signalled by the 300 code the handler
        // matches.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        ReportPeriodBean report = new ReportPeriodBean();
        report.setExpertId(expertid);

        report.type = type;
        //周
        if (type.equals("1")) {
            // In week mode the stored label is passed through TimeUtil.weekMap again before
            // sending; in date mode the date text is sent unchanged.
            String day = TimeUtil.weekMap(selectDay);
            report.setWeek(day);
        } else {
            report.setAppointmentdate(selectDay);
        }
        // Hospital id comes from the user preferences, 0 when absent.
        report.setHospitalId(sp.getInt(SpConstants.user, "hospitalid", 0));
        List<ReportPeriodBean.PeriodBean> been = new ArrayList<>();
        for (AddExpertBean.WeekBean.LiteAppointmentPeriodsBean bean : weekBean) {
            // Periods that came from the server are skipped; only those made by the add-time
            // dialog are uploaded, each with appointmentId 0.
            if (!bean.isAdd()) {
                continue;
            }
            ReportPeriodBean.PeriodBean periodBean = new ReportPeriodBean.PeriodBean();
            periodBean.setAppointmentId(0);
            // An added period with quota 0 aborts the whole upload with a toast before the loading
            // dialog is shown, so nothing is sent.
            if (bean.getRemainQuota() == 0) {
                Tools.showTextToast("预约名额设置不能为0");
                return;
            }
            periodBean.setQuota(bean.getRemainQuota());
            periodBean.setStarttime(bean.getStartTime());
            periodBean.setEndtime(bean.getEndTime());
            been.add(periodBean);
        }
        shapeLoadingDialog.show();
        report.setSchedule(been);
        String json = new Gson().toJson(report);
        Log.v("test", "Json:=" + json);
        //上报
        HttpRequestUtils.request(context, "NewAppointmenActivity_postReport", json, URLs.PRESASK_SETAPPOINTMENTPERIOD, handler, 300, listType);
    }
}
