/*
 * Shows an expert's service status and a weekly schedule of two time slots per day, loads them
 * from the server and posts changes back. On start the views are bound, the expertid extra is read
 * and getListUrl fetches the schedule; the reply reaches handler, which fills the screen through
 * setList. The status radio buttons and the master switch post servicestatus and isconnect at once
 * through getUrlStatus. Schedule edits stay local until tv_edit is tapped a second time, which
 * runs getSaveUrl. Four picker methods write each slot's start and end and compare them as
 * numbers, and invalidSlots holds back the save while any comparison has failed. All three
 * requests share one Handler and are told apart by the code in msg.arg1.
 */
package com.renleto.drugsprohet.view.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ExpertCenterListBean;
import com.renleto.drugsprohet.bean.PushServiceBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements both the click and the radio-group listener itself, so findView and initDate register
 * this activity directly, and onClick and onCheckedChanged dispatch on the view id.
 */
public class ExpertsCenterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set to this activity in initContentView and used as the Context for requests, dialogs,
     * intents and toasts.
     */
    private Context context;
    private TextView tv_replyInfo, tv_review;
    private RadioGroup rg;
    private RadioButton rb_zx, rb_ml, rb_xx;
    private LinearLayout ll_show;
    private ToggleButton mTogBtn;
    private ToggleButton mTogBtnMonDay;
    private TextView monday_A, monday_B, monday_C, monday_D;
    private TextView Tuesday_A, Tuesday_B, Tuesday_C, Tuesday_D;
    private TextView Wednesday_A, Wednesday_B, Wednesday_C, Wednesday_D;
    private TextView Thursday_A, Thursday_B, Thursday_C, Thursday_D;
    private TextView Friday_A, Friday_B, Friday_C, Friday_D;
    private TextView Saturday_A, Saturday_B, Saturday_C, Saturday_D;
    private TextView Sun_A, Sun_B, Sun_C, Sun_D;
    private TextView tv_edit;
    private ToggleButton mTogBtn_Tuesday;
    private ToggleButton mTogBtn_Wednesday;
    private ToggleButton mTogBtn_Thursday;
    private ToggleButton mTogBtn_Friday;
    private ToggleButton mTogBtn_Saturday;
    private ToggleButton mTogBtn_Sun;
    /**
     * Taken from the launching Intent's expertid extra in initDate. It is sent as a string in the
     * list and status requests and parsed with Integer.valueOf in getSaveUrl, which throws
     * NumberFormatException if it is null or not a whole number.
     */
    private String expertid;
    /**
     * Last schedule reply that held at least one day. Only handler assigns it, and setList reads
     * it.
     */
    ExpertCenterListBean myInfo;
    /**
     * Per-day open flags sent as isconnect by getSaveUrl, which parses each with Integer.valueOf,
     * so they hold only "0" or "1". Monday starts at "1" to match initDate checking the Monday
     * toggle before any listener is attached.
     */
    private String isconnect_Monday = "1";
    private String isconnect_Tuesday = "0";
    private String isconnect_Wednesday = "0";
    private String isconnect_Thursday = "0";
    private String isconnect_Friday = "0";
    private String isconnect_Saturday = "0";
    private String isconnect_Sun = "0";
    private int isconnect;
    /**
     * True means the schedule is read-only and the next tap on tv_edit enters edit mode. False
     * means the next tap leaves edit mode and tries to save.
     */
    private boolean isEdit = true;
    /**
     * Created in initDate. Only getSaveUrl shows it, but handler dismisses it on every reply.
     */
    ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Posted as isconnect by getUrlStatus: 1 while the master switch is on and 0 while it is off.
     * setList seeds it from the server value.
     */
    private int isconnectType;
    /**
     * Posted as servicestatus: 1 for rb_zx, 2 for rb_ml and 0 for rb_xx.
     */
    private int serviceStatus;
    private int servicestatus;
    /**
     * Scratch values shared by the four picker callbacks. Each callback overwrites the two values
     * it compares before reading them, so nothing carries over between picks.
     */
    private double time_A;
    private double time_B;
    private double time_C;
    private double time_D;
    /** The slots whose last picker check failed, each by the first field of the pair it compared. */
    private Set<TextView> invalidSlots = new HashSet<>();
    /**
     * Holds the most recent picker. Each showTimePakerDialog_ method replaces it, and the callback
     * reads this field when it sets the title.
     */
    private TimePickerDialog timePickerDialog;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_experts_center_layout);
        backKey(R.id.iv_back, this);
        context = this;
        findView();
        initDate();
        myToggleButtonClick();
        getListUrl();
    }

    private void getListUrl() {
        // Describes the expected reply. When arg1 is 100, handler casts msg.obj to
        // ExpertCenterListBean.
        Type listType = new TypeToken<BaseBean<ExpertCenterListBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertid", expertid);
        // Code 100 tags the reply so that handler passes it on to setList.
        HttpRequestUtils.request(context, "ExpertsCenterActivity_getListUrl", json, URLs.EXPERTS_CENTER_LIST, handler, 100, listType);
    }

    /**
     * Serializes the whole week from the current field text and isconnect_ flags, whatever edit
     * mode left behind; nothing is read from myInfo. Days are numbered 1 for Monday through 7 for
     * Sunday. Each day carries two TimesBean entries: seqno 1 from fields A and B, and seqno 2
     * from fields C and D.
     */
    private void getSaveUrl() {
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        PushServiceBean listBean = new PushServiceBean();
        // Throws NumberFormatException before any request is sent if expertid is missing or not
        // numeric.
        listBean.setExpertid(Integer.valueOf(expertid));

        List<PushServiceBean.ServiceScheduleBean> list = new ArrayList<>();
        PushServiceBean.ServiceScheduleBean bean1 = new PushServiceBean.ServiceScheduleBean();
        bean1.setDayofweek(1);
        // Integer.valueOf turns the "0" or "1" flag into the number that the bean takes.
        bean1.setIsconnect(Integer.valueOf(isconnect_Monday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen = new ArrayList<>();
        // The loop runs twice. When i is 0 it builds slot 1 from the A and B fields, and when i is
        // 1 it builds slot 2 from C and D. Field text is sent exactly as shown, for example "9:00"
        // and "12:00", and an empty field is sent as an empty string.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(monday_A.getText().toString());
                timesbean1.setEndtime(monday_B.getText().toString());
                timesBeen.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(monday_C.getText().toString());
                timesbean1.setEndtime(monday_D.getText().toString());
                timesBeen.add(timesbean1);
            }
        }

        bean1.setTimes(timesBeen);

        // The six blocks below repeat Monday's pattern for days 2 to 7, each reading its own four
        // fields and its own flag.
        PushServiceBean.ServiceScheduleBean bean2 = new PushServiceBean.ServiceScheduleBean();
        bean2.setDayofweek(2);
        bean2.setIsconnect(Integer.valueOf(isconnect_Tuesday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen2 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Tuesday_A.getText().toString());
                timesbean1.setEndtime(Tuesday_B.getText().toString());
                timesBeen2.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Tuesday_C.getText().toString());
                timesbean1.setEndtime(Tuesday_D.getText().toString());
                timesBeen2.add(timesbean1);
            }
        }
        bean2.setTimes(timesBeen2);

        PushServiceBean.ServiceScheduleBean bean3 = new PushServiceBean.ServiceScheduleBean();
        bean3.setDayofweek(3);
        bean3.setIsconnect(Integer.valueOf(isconnect_Wednesday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen3 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Wednesday_A.getText().toString());
                timesbean1.setEndtime(Wednesday_B.getText().toString());
                timesBeen3.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Wednesday_C.getText().toString());
                timesbean1.setEndtime(Wednesday_D.getText().toString());
                timesBeen3.add(timesbean1);
            }
        }
        bean3.setTimes(timesBeen3);

        PushServiceBean.ServiceScheduleBean bean4 = new PushServiceBean.ServiceScheduleBean();
        bean4.setDayofweek(4);
        bean4.setIsconnect(Integer.valueOf(isconnect_Thursday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen4 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Thursday_A.getText().toString());
                timesbean1.setEndtime(Thursday_B.getText().toString());
                timesBeen4.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Thursday_C.getText().toString());
                timesbean1.setEndtime(Thursday_D.getText().toString());
                timesBeen4.add(timesbean1);
            }
        }
        bean4.setTimes(timesBeen4);

        PushServiceBean.ServiceScheduleBean bean5 = new PushServiceBean.ServiceScheduleBean();
        bean5.setDayofweek(5);
        bean5.setIsconnect(Integer.valueOf(isconnect_Friday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen5 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Friday_A.getText().toString());
                timesbean1.setEndtime(Friday_B.getText().toString());
                timesBeen5.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Friday_C.getText().toString());
                timesbean1.setEndtime(Friday_D.getText().toString());
                timesBeen5.add(timesbean1);
            }
        }
        bean5.setTimes(timesBeen5);

        PushServiceBean.ServiceScheduleBean bean6 = new PushServiceBean.ServiceScheduleBean();
        bean6.setDayofweek(6);
        bean6.setIsconnect(Integer.valueOf(isconnect_Saturday));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen6 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Saturday_A.getText().toString());
                timesbean1.setEndtime(Saturday_B.getText().toString());
                timesBeen6.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Saturday_C.getText().toString());
                timesbean1.setEndtime(Saturday_D.getText().toString());
                timesBeen6.add(timesbean1);
            }
        }
        bean6.setTimes(timesBeen6);

        PushServiceBean.ServiceScheduleBean bean7 = new PushServiceBean.ServiceScheduleBean();
        bean7.setDayofweek(7);
        bean7.setIsconnect(Integer.valueOf(isconnect_Sun));
        List<PushServiceBean.ServiceScheduleBean.TimesBean> timesBeen7 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(1);
                timesbean1.setStarttime(Sun_A.getText().toString());
                timesbean1.setEndtime(Sun_B.getText().toString());
                timesBeen7.add(timesbean1);
            } else {
                PushServiceBean.ServiceScheduleBean.TimesBean timesbean1 = new PushServiceBean.ServiceScheduleBean.TimesBean();
                timesbean1.setSeqno(2);
                timesbean1.setStarttime(Sun_C.getText().toString());
                timesbean1.setEndtime(Sun_D.getText().toString());
                timesBeen7.add(timesbean1);
            }
        }
        bean7.setTimes(timesBeen7);

        // List order follows dayofweek, which is also the index order that setList reads back:
        // index 0 for Monday through index 6 for Sunday.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        list.add(bean7);
        listBean.setSchedule(list);
        // Unlike the other two requests, this one passes a JSON string built by Gson rather than a
        // JsonObject.
        String json = new Gson().toJson(listBean);
        Log.v("json", json);
        // The loading dialog stays up until handler receives a reply and dismisses it.
        shapeLoadingDialog.show();
        // Code 102 makes handler clear invalidSlots and report success.
        HttpRequestUtils.request(context, "ExpertsCenterActivity_SaveUrl", json, URLs.EXPERTS_CENTER_SAVE, handler, 102, listType);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first on every message, including the list and status replies for which it
            // was never shown.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        ExpertCenterListBean list = (ExpertCenterListBean) msg.obj;
                        // An empty schedule is treated as an unknown expert and leaves myInfo and
                        // the fields untouched. A non-empty one must still hold seven days with
                        // two slots each, because setList reads day indices 0 to 6 and slot
                        // indices 0 and 1 without checking.
                        int num = list.getSchedule().size();
                        if (num == 0) {
                            Tools.showTextToast("专家编号有误");
                        } else {
                            myInfo = list;
                            setList();
                        }
                    } else if (msg.arg1 == 101) {
                        Tools.showTextToast("设置成功");
                    } else if (msg.arg1 == 102) {
                        // A successful save drops every recorded failure. Apart from this, the set
                        // only shrinks when an individual pick passes.
                        invalidSlots.clear();
                        Tools.showTextToast("保存成功");
                    }
                    break;
                case 2:
                    // Only the text is shown. No view state changes and invalidSlots is kept, so a
                    // failed save can be retried with the same fields.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Binds every view and registers this activity as the click listener for the two navigation
     * labels, the edit label and all 28 time fields. The master and per-day toggles are left to
     * myToggleButtonClick and myTimeToggleButton.
     */
    private void findView() {
        tv_review = (TextView) findViewById(R.id.tv_review);
        tv_replyInfo = (TextView) findViewById(R.id.tv_replyInfo);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb_zx = (RadioButton) findViewById(R.id.rb_zx);
        rb_ml = (RadioButton) findViewById(R.id.rb_ml);
        rb_xx = (RadioButton) findViewById(R.id.rb_xx);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        mTogBtnMonDay = (ToggleButton) findViewById(R.id.mTogBtn_Monday);
        monday_A = (TextView) findViewById(R.id.monday_A);
        monday_B = (TextView) findViewById(R.id.monday_B);
        monday_C = (TextView) findViewById(R.id.monday_C);
        monday_D = (TextView) findViewById(R.id.monday_D);
        Tuesday_A = (TextView) findViewById(R.id.Tuesday_A);
        Tuesday_B = (TextView) findViewById(R.id.Tuesday_B);
        Tuesday_C = (TextView) findViewById(R.id.Tuesday_C);
        Tuesday_D = (TextView) findViewById(R.id.Tuesday_D);
        mTogBtn_Tuesday = (ToggleButton) findViewById(R.id.mTogBtn_Tuesday);
        Wednesday_A = (TextView) findViewById(R.id.Wednesday_A);
        Wednesday_B = (TextView) findViewById(R.id.Wednesday_B);
        Wednesday_C = (TextView) findViewById(R.id.Wednesday_C);
        Wednesday_D = (TextView) findViewById(R.id.Wednesday_D);
        mTogBtn_Wednesday = (ToggleButton) findViewById(R.id.mTogBtn_Wednesday);
        Thursday_A = (TextView) findViewById(R.id.Thursday_A);
        Thursday_B = (TextView) findViewById(R.id.Thursday_B);
        Thursday_C = (TextView) findViewById(R.id.Thursday_C);
        Thursday_D = (TextView) findViewById(R.id.Thursday_D);
        mTogBtn_Thursday = (ToggleButton) findViewById(R.id.mTogBtn_Thursday);
        Friday_A = (TextView) findViewById(R.id.Friday_A);
        Friday_B = (TextView) findViewById(R.id.Friday_B);
        Friday_C = (TextView) findViewById(R.id.Friday_C);
        Friday_D = (TextView) findViewById(R.id.Friday_D);
        mTogBtn_Friday = (ToggleButton) findViewById(R.id.mTogBtn_Friday);
        Saturday_A = (TextView) findViewById(R.id.Saturday_A);
        Saturday_B = (TextView) findViewById(R.id.Saturday_B);
        Saturday_C = (TextView) findViewById(R.id.Saturday_C);
        Saturday_D = (TextView) findViewById(R.id.Saturday_D);
        mTogBtn_Saturday = (ToggleButton) findViewById(R.id.mTogBtn_Saturday);
        Sun_A = (TextView) findViewById(R.id.Sun_A);
        Sun_B = (TextView) findViewById(R.id.Sun_B);
        Sun_C = (TextView) findViewById(R.id.Sun_C);
        Sun_D = (TextView) findViewById(R.id.Sun_D);
        mTogBtn_Sun = (ToggleButton) findViewById(R.id.mTogBtn_Sun);

        tv_review.setOnClickListener(this);
        tv_replyInfo.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        monday_A.setOnClickListener(this);
        monday_B.setOnClickListener(this);
        monday_C.setOnClickListener(this);
        monday_D.setOnClickListener(this);
        Tuesday_A.setOnClickListener(this);
        Tuesday_B.setOnClickListener(this);
        Tuesday_C.setOnClickListener(this);
        Tuesday_D.setOnClickListener(this);
        Wednesday_A.setOnClickListener(this);
        Wednesday_B.setOnClickListener(this);
        Wednesday_C.setOnClickListener(this);
        Wednesday_D.setOnClickListener(this);
        Thursday_A.setOnClickListener(this);
        Thursday_B.setOnClickListener(this);
        Thursday_C.setOnClickListener(this);
        Thursday_D.setOnClickListener(this);
        Friday_A.setOnClickListener(this);
        Friday_B.setOnClickListener(this);
        Friday_C.setOnClickListener(this);
        Friday_D.setOnClickListener(this);
        Saturday_A.setOnClickListener(this);
        Saturday_B.setOnClickListener(this);
        Saturday_C.setOnClickListener(this);
        Saturday_D.setOnClickListener(this);
        Sun_A.setOnClickListener(this);
        Sun_B.setOnClickListener(this);
        Sun_C.setOnClickListener(this);
        Sun_D.setOnClickListener(this);
    }

    /**
     * The Monday toggle is checked here before myTimeToggleButton attaches its listener, so no
     * toast appears and isconnect_Monday keeps its default. falseEditCheck then locks all fields,
     * so the screen starts read-only, matching isEdit true.
     */
    private void initDate() {
        expertid = getIntent().getStringExtra("expertid");
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        // Registered before getListUrl's reply arrives, so the radio checks in setList post the
        // status through onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        mTogBtnMonDay.setChecked(true);
        falseEditCheck();
    }

    /**
     * Posts the current serviceStatus and isconnectType with code 101. Every radio change and
     * every master-switch change calls this, so each post sends both values even when only one has
     * changed.
     */
    private void getUrlStatus() {
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        sp.getInt(SpConstants.user, "memberId", 0);
        json.addProperty("expertid", expertid);
        json.addProperty("servicestatus", serviceStatus);
        json.addProperty("isconnect", isconnectType);
        HttpRequestUtils.request(context, "ExpertsCenterActivity_getUrl", json, URLs.EXPERTS_CENTER_STATESET, handler, 101, listType);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_review:
                Intent intent = new Intent(context, ReviewCommentsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_replyInfo:
                Intent intent1 = new Intent(context, ReplyInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_edit:
                // First tap: the label switches to the save text and every field and day toggle
                // unlocks.
                if (isEdit) {
                    tv_edit.setText("保存");
                    trueEditCheck();
                    isEdit = false;
                } else {
                    tv_edit.setText("编辑");
                    // Fields are locked before the check, so a held-back save leaves the screen
                    // read-only. The user must tap edit again and repick the failing slot.
                    falseEditCheck();
                    // A slot whose last pick failed its comparison stays invalid until a later
                    // pick of the same slot passes or a save succeeds.
                    if (invalidSlots.isEmpty()) {
                        getSaveUrl();
                    } else {
                        Tools.showTextToast("时间安排有误，请重新设置");
                    }

                    // Reset in both outcomes, so the next tap enters edit mode again.
                    isEdit = true;
                }
                break;
            case R.id.monday_A:
                showTimePakerDialog_A(monday_A, monday_B);
                break;
            case R.id.monday_B:
                showTimePakerDialog_B(monday_A, monday_B);
                break;
            // The C picker compares against monday_B, the end of slot 1, rather than monday_A.
            case R.id.monday_C:
                showTimePakerDialog_C(monday_B, monday_C);
                break;
            case R.id.monday_D:
                showTimePakerDialog_D(monday_C, monday_D);
                break;
            case R.id.Tuesday_A:
                showTimePakerDialog_A(Tuesday_A, Tuesday_B);
                break;
            case R.id.Tuesday_B:
                showTimePakerDialog_B(Tuesday_A, Tuesday_B);
                break;
            case R.id.Tuesday_C:
                showTimePakerDialog_C(Tuesday_B, Tuesday_C);
                break;
            case R.id.Tuesday_D:
                showTimePakerDialog_D(Tuesday_C, Tuesday_D);
                break;
            case R.id.Wednesday_A:
                showTimePakerDialog_A(Wednesday_A, Wednesday_B);
                break;
            case R.id.Wednesday_B:
                showTimePakerDialog_B(Wednesday_A, Wednesday_B);
                break;
            case R.id.Wednesday_C:
                showTimePakerDialog_C(Wednesday_B, Wednesday_C);
                break;
            case R.id.Wednesday_D:
                showTimePakerDialog_D(Wednesday_C, Wednesday_D);
                break;
            case R.id.Thursday_A:
                showTimePakerDialog_A(Thursday_A, Thursday_B);
                break;
            case R.id.Thursday_B:
                showTimePakerDialog_B(Thursday_A, Thursday_B);
                break;
            case R.id.Thursday_C:
                showTimePakerDialog_C(Thursday_B, Thursday_C);
                break;
            case R.id.Thursday_D:
                showTimePakerDialog_D(Thursday_C, Thursday_D);
                break;
            case R.id.Friday_A:
                showTimePakerDialog_A(Friday_A, Friday_B);
                break;
            case R.id.Friday_B:
                showTimePakerDialog_B(Friday_A, Friday_B);
                break;
            case R.id.Friday_C:
                showTimePakerDialog_C(Friday_B, Friday_C);
                break;
            case R.id.Friday_D:
                showTimePakerDialog_D(Friday_C, Friday_D);
                break;
            case R.id.Saturday_A:
                showTimePakerDialog_A(Saturday_A, Saturday_B);
                break;
            case R.id.Saturday_B:
                showTimePakerDialog_B(Saturday_A, Saturday_B);
                break;
            case R.id.Saturday_C:
                showTimePakerDialog_C(Saturday_B, Saturday_C);
                break;
            case R.id.Saturday_D:
                showTimePakerDialog_D(Saturday_C, Saturday_D);
                break;
            case R.id.Sun_A:
                showTimePakerDialog_A(Sun_A, Sun_B);
                break;
            case R.id.Sun_B:
                showTimePakerDialog_B(Sun_A, Sun_B);
                break;
            case R.id.Sun_C:
                showTimePakerDialog_C(Sun_B, Sun_C);
                break;
            case R.id.Sun_D:
                showTimePakerDialog_D(Sun_C, Sun_D);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_zx:
                serviceStatus = 1;
                break;
            case R.id.rb_ml:
                serviceStatus = 2;
                break;
            case R.id.rb_xx:
                serviceStatus = 0;
                break;
        }
        // An unrecognized id leaves serviceStatus as it was but still posts.
        getUrlStatus();
    }

    /**
     * The master switch sets isconnectType (1 or 0), shows or hides the schedule block, and posts
     * the status immediately. Turning it on leaves edit mode.
     */
    public void myToggleButtonClick() {
        // setChecked calls from setList also reach this listener whenever they change the switch's
        // state, and those calls post the status too.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isconnectType = 1;
                    ll_show.setVisibility(View.VISIBLE);
                    // Shown again read-only, so the button and the next tap agree.
                    isEdit = true;
                    tv_edit.setText("编辑");
                    falseEditCheck();
                } else {
                    // Hiding the block leaves the per-day flags and field text as they were, so a
                    // later save still sends them.
                    isconnectType = 0;
                    ll_show.setVisibility(View.GONE);
                    // With isEdit false, the next tap on tv_edit takes the save branch.
                    isEdit = false;
                }
                // Posted on every change, together with serviceStatus as the radio group last set
                // it.
                getUrlStatus();
            }
        });
    }

    /**
     * Locks all 28 time fields and all seven day toggles without changing any checked state or
     * isconnect_ flag, so the values on screen are the ones getSaveUrl later sends.
     */
    public void falseEditCheck() {
        monday_A.setEnabled(false);
        monday_B.setEnabled(false);
        monday_C.setEnabled(false);
        monday_D.setEnabled(false);
        Tuesday_A.setEnabled(false);
        Tuesday_B.setEnabled(false);
        Tuesday_C.setEnabled(false);
        Tuesday_D.setEnabled(false);
        Wednesday_A.setEnabled(false);
        Wednesday_B.setEnabled(false);
        Wednesday_C.setEnabled(false);
        Wednesday_D.setEnabled(false);
        Thursday_A.setEnabled(false);
        Thursday_B.setEnabled(false);
        Thursday_C.setEnabled(false);
        Thursday_D.setEnabled(false);
        Friday_A.setEnabled(false);
        Friday_B.setEnabled(false);
        Friday_C.setEnabled(false);
        Friday_D.setEnabled(false);
        Saturday_A.setEnabled(false);
        Saturday_B.setEnabled(false);
        Saturday_C.setEnabled(false);
        Saturday_D.setEnabled(false);
        Sun_A.setEnabled(false);
        Sun_B.setEnabled(false);
        Sun_C.setEnabled(false);
        Sun_D.setEnabled(false);
        mTogBtnMonDay.setEnabled(false);
        mTogBtn_Tuesday.setEnabled(false);
        mTogBtn_Wednesday.setEnabled(false);
        mTogBtn_Thursday.setEnabled(false);
        mTogBtn_Friday.setEnabled(false);
        mTogBtn_Saturday.setEnabled(false);
        mTogBtn_Sun.setEnabled(false);

    }

    /**
     * Unlocks every field and then checks every day toggle, so after this call all seven days show
     * as open. A day the server had closed must be switched off again by hand before saving, or it
     * is sent as open.
     */
    public void trueEditCheck() {
        monday_A.setEnabled(true);
        monday_B.setEnabled(true);
        monday_C.setEnabled(true);
        monday_D.setEnabled(true);
        Tuesday_A.setEnabled(true);
        Tuesday_B.setEnabled(true);
        Tuesday_C.setEnabled(true);
        Tuesday_D.setEnabled(true);
        Wednesday_A.setEnabled(true);
        Wednesday_B.setEnabled(true);
        Wednesday_C.setEnabled(true);
        Wednesday_D.setEnabled(true);
        Thursday_A.setEnabled(true);
        Thursday_B.setEnabled(true);
        Thursday_C.setEnabled(true);
        Thursday_D.setEnabled(true);
        Friday_A.setEnabled(true);
        Friday_B.setEnabled(true);
        Friday_C.setEnabled(true);
        Friday_D.setEnabled(true);
        Saturday_A.setEnabled(true);
        Saturday_B.setEnabled(true);
        Saturday_C.setEnabled(true);
        Saturday_D.setEnabled(true);
        Sun_A.setEnabled(true);
        Sun_B.setEnabled(true);
        Sun_C.setEnabled(true);
        Sun_D.setEnabled(true);
        mTogBtnMonDay.setEnabled(true);
        // The per-day listeners are set first, so a day that these calls turn on records "1" in
        // its isconnect_ field. setOnCheckedChangeListener replaces the previous listener, so
        // calling this on every edit round does not stack listeners.
        myTimeToggleButton();
        // setChecked fires a listener only when the state actually changes, so a day that was
        // already on shows no toast and keeps its flag.
        mTogBtnMonDay.setChecked(true);
        mTogBtn_Tuesday.setEnabled(true);
        mTogBtn_Tuesday.setChecked(true);
        mTogBtn_Wednesday.setEnabled(true);
        mTogBtn_Wednesday.setChecked(true);
        mTogBtn_Thursday.setEnabled(true);
        mTogBtn_Thursday.setChecked(true);
        // setChecked works on a disabled toggle, so calling it before setEnabled here has the same
        // effect as the order used for the other days.
        mTogBtn_Friday.setChecked(true);
        mTogBtn_Friday.setEnabled(true);
        mTogBtn_Saturday.setEnabled(true);
        mTogBtn_Saturday.setChecked(true);
        mTogBtn_Sun.setEnabled(true);
        mTogBtn_Sun.setChecked(true);
    }

    /**
     * Each day's listener keeps the enabled state of that day's four fields and its isconnect_
     * flag in step with the toggle, and shows an open or closed toast. Switching a day off in edit
     * mode locks its pickers but keeps their text, which getSaveUrl still sends.
     */
    public void myTimeToggleButton() {
        mTogBtnMonDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    monday_A.setEnabled(true);
                    monday_B.setEnabled(true);
                    monday_C.setEnabled(true);
                    monday_D.setEnabled(true);
                    isconnect_Monday = "1";
                    Tools.showToast("打开");
                } else {
                    monday_A.setEnabled(false);
                    monday_B.setEnabled(false);
                    monday_C.setEnabled(false);
                    monday_D.setEnabled(false);
                    isconnect_Monday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Tuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Tuesday_A.setEnabled(true);
                    Tuesday_B.setEnabled(true);
                    Tuesday_C.setEnabled(true);
                    Tuesday_D.setEnabled(true);
                    isconnect_Tuesday = "1";
                    Tools.showToast("打开");
                } else {
                    Tuesday_A.setEnabled(false);
                    Tuesday_B.setEnabled(false);
                    Tuesday_C.setEnabled(false);
                    Tuesday_D.setEnabled(false);
                    isconnect_Tuesday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Wednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Wednesday_A.setEnabled(true);
                    Wednesday_B.setEnabled(true);
                    Wednesday_C.setEnabled(true);
                    Wednesday_D.setEnabled(true);
                    isconnect_Wednesday = "1";
                    Tools.showToast("打开");
                } else {
                    Wednesday_A.setEnabled(false);
                    Wednesday_B.setEnabled(false);
                    Wednesday_C.setEnabled(false);
                    Wednesday_D.setEnabled(false);
                    isconnect_Wednesday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Thursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Thursday_A.setEnabled(true);
                    Thursday_B.setEnabled(true);
                    Thursday_C.setEnabled(true);
                    Thursday_D.setEnabled(true);
                    isconnect_Thursday = "1";
                    Tools.showToast("打开");
                } else {
                    Thursday_A.setEnabled(false);
                    Thursday_B.setEnabled(false);
                    Thursday_C.setEnabled(false);
                    Thursday_D.setEnabled(false);
                    isconnect_Thursday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Friday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Friday_A.setEnabled(true);
                    Friday_B.setEnabled(true);
                    Friday_C.setEnabled(true);
                    Friday_D.setEnabled(true);
                    isconnect_Friday = "1";
                    Tools.showToast("打开");
                } else {
                    Friday_A.setEnabled(false);
                    Friday_B.setEnabled(false);
                    Friday_C.setEnabled(false);
                    Friday_D.setEnabled(false);
                    isconnect_Friday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Saturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Saturday_A.setEnabled(true);
                    Saturday_B.setEnabled(true);
                    Saturday_C.setEnabled(true);
                    Saturday_D.setEnabled(true);
                    isconnect_Saturday = "1";
                    Tools.showToast("打开");
                } else {
                    Saturday_A.setEnabled(false);
                    Saturday_B.setEnabled(false);
                    Saturday_C.setEnabled(false);
                    Saturday_D.setEnabled(false);
                    isconnect_Saturday = "0";
                    Tools.showToast("关闭");
                }
            }
        });
        mTogBtn_Sun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Sun_A.setEnabled(true);
                    Sun_B.setEnabled(true);
                    Sun_C.setEnabled(true);
                    Sun_D.setEnabled(true);
                    isconnect_Sun = "1";
                    Tools.showToast("打开");
                } else {
                    Sun_A.setEnabled(false);
                    Sun_B.setEnabled(false);
                    Sun_C.setEnabled(false);
                    Sun_D.setEnabled(false);
                    isconnect_Sun = "0";
                    Tools.showToast("关闭");
                }
            }
        });
    }

    /**
     * Copies myInfo onto the screen: the status radio, the master switch, then the four time
     * strings and the toggle for each of the seven days. Schedule index i is day i+1, and times
     * index 0 and 1 are slots 1 and 2.
     */
    private void setList() {
        int state = myInfo.getState();
        int connect = myInfo.getIsconnect();
        // Set first, so the status that the radio buttons post carries the server's connect value.
        isconnectType = connect == 0 ? 0 : 1;
        // Checking a radio fires onCheckedChanged when the checked id changes, and that posts
        // servicestatus and isconnect straight back to the server.
        if (state == 1) {
            rb_zx.setChecked(true);
        } else if (state == 0) {
            rb_xx.setChecked(true);
        } else {
            rb_ml.setChecked(true);
        }

        // With connect 0 the schedule block is hidden; any nonzero value shows it.
        if (connect == 0) {
            mTogBtn.setChecked(false);
            ll_show.setVisibility(View.GONE);
        } else {
            mTogBtn.setChecked(true);
            ll_show.setVisibility(View.VISIBLE);
        }

        // Times are shown exactly as the server sent them. The pickers later parse this text, so
        // it must read like H:mm for their comparison to work.
        monday_A.setText(myInfo.getSchedule().get(0).getTimes().get(0).getStarttime());
        monday_B.setText(myInfo.getSchedule().get(0).getTimes().get(0).getEndtime());
        monday_C.setText(myInfo.getSchedule().get(0).getTimes().get(1).getStarttime());
        monday_D.setText(myInfo.getSchedule().get(0).getTimes().get(1).getEndtime());
        // Only isconnect 1 counts as on for a day. Any other value turns the toggle off. The
        // isconnect_ fields follow, as no per-day listener exists yet.
        if (myInfo.getSchedule().get(0).getIsconnect() == 1) {
            mTogBtnMonDay.setChecked(true);
            isconnect_Monday = "1";
        } else {
            mTogBtnMonDay.setChecked(false);
            isconnect_Monday = "0";
        }

        Tuesday_A.setText(myInfo.getSchedule().get(1).getTimes().get(0).getStarttime());
        Tuesday_B.setText(myInfo.getSchedule().get(1).getTimes().get(0).getEndtime());
        Tuesday_C.setText(myInfo.getSchedule().get(1).getTimes().get(1).getStarttime());
        Tuesday_D.setText(myInfo.getSchedule().get(1).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(1).getIsconnect() == 1) {
            mTogBtn_Tuesday.setChecked(true);
            isconnect_Tuesday = "1";
        } else {
            mTogBtn_Tuesday.setChecked(false);
            isconnect_Tuesday = "0";
        }

        Wednesday_A.setText(myInfo.getSchedule().get(2).getTimes().get(0).getStarttime());
        Wednesday_B.setText(myInfo.getSchedule().get(2).getTimes().get(0).getEndtime());
        Wednesday_C.setText(myInfo.getSchedule().get(2).getTimes().get(1).getStarttime());
        Wednesday_D.setText(myInfo.getSchedule().get(2).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(2).getIsconnect() == 1) {
            mTogBtn_Wednesday.setChecked(true);
            isconnect_Wednesday = "1";
        } else {
            mTogBtn_Wednesday.setChecked(false);
            isconnect_Wednesday = "0";
        }

        Thursday_A.setText(myInfo.getSchedule().get(3).getTimes().get(0).getStarttime());
        Thursday_B.setText(myInfo.getSchedule().get(3).getTimes().get(0).getEndtime());
        Thursday_C.setText(myInfo.getSchedule().get(3).getTimes().get(1).getStarttime());
        Thursday_D.setText(myInfo.getSchedule().get(3).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(3).getIsconnect() == 1) {
            mTogBtn_Thursday.setChecked(true);
            isconnect_Thursday = "1";
        } else {
            mTogBtn_Thursday.setChecked(false);
            isconnect_Thursday = "0";
        }

        Friday_A.setText(myInfo.getSchedule().get(4).getTimes().get(0).getStarttime());
        Friday_B.setText(myInfo.getSchedule().get(4).getTimes().get(0).getEndtime());
        Friday_C.setText(myInfo.getSchedule().get(4).getTimes().get(1).getStarttime());
        Friday_D.setText(myInfo.getSchedule().get(4).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(4).getIsconnect() == 1) {
            mTogBtn_Friday.setChecked(true);
            isconnect_Friday = "1";
        } else {
            mTogBtn_Friday.setChecked(false);
            isconnect_Friday = "0";
        }

        Saturday_A.setText(myInfo.getSchedule().get(5).getTimes().get(0).getStarttime());
        Saturday_B.setText(myInfo.getSchedule().get(5).getTimes().get(0).getEndtime());
        Saturday_C.setText(myInfo.getSchedule().get(5).getTimes().get(1).getStarttime());
        Saturday_D.setText(myInfo.getSchedule().get(5).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(5).getIsconnect() == 1) {
            mTogBtn_Saturday.setChecked(true);
            isconnect_Saturday = "1";
        } else {
            mTogBtn_Saturday.setChecked(false);
            isconnect_Saturday = "0";
        }

        Sun_A.setText(myInfo.getSchedule().get(6).getTimes().get(0).getStarttime());
        Sun_B.setText(myInfo.getSchedule().get(6).getTimes().get(0).getEndtime());
        Sun_C.setText(myInfo.getSchedule().get(6).getTimes().get(1).getStarttime());
        Sun_D.setText(myInfo.getSchedule().get(6).getTimes().get(1).getEndtime());
        if (myInfo.getSchedule().get(6).getIsconnect() == 1) {
            mTogBtn_Sun.setChecked(true);
            isconnect_Sun = "1";
        } else {
            mTogBtn_Sun.setChecked(false);
            isconnect_Sun = "0";
        }
    }

    /**
     * Opens a 24-hour picker preset to 0:00 for slot 1's start. The picked time is written with
     * the hour unpadded and the minute padded to two digits, for example 9:05 or 14:30.
     */
    public void showTimePakerDialog_A(final TextView tv_A, final TextView tv_B) {
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timePickerDialog.setTitle("设置当前时间");
                tv_A.setText(hourOfDay + ":" + String.format("%02d", minute));
                // The picked time is written before validation, so a rejected time stays in the
                // field. Only invalidSlots records the failure. With the end empty, it is left
                // unchanged.
                if (TextUtils.isEmpty(tv_B.getText().toString())) {
                    Tools.showTextToast("结束时间不能为空");
                } else {
                    // "H:mm" is compared as the number H.mm
                    time_A = Double.valueOf(tv_A.getText().toString().replace(":", "."));
                    // Example: a start of 9:05 gives 9.05 and an end of 10:30 gives 10.3, so 9.05
                    // < 10.3 passes. A start and end of 12:00 both give 12.0 and fail the strict
                    // test. Two-digit minutes keep numeric order equal to clock order. Text that
                    // does not parse after the swap, such as 12:00:00, throws
                    // NumberFormatException.
                    time_B = Double.valueOf(tv_B.getText().toString().replace(":", "."));
                    if (time_A < time_B) {
                        invalidSlots.remove(tv_A);
                        Tools.showTextToast("设置成功");
                    } else {
                        invalidSlots.add(tv_A);
                        Tools.showTextToast("开始时间必须小于结束时间");
                    }
                }
            }
        }, 0, 0, true);
        timePickerDialog.show();
        // Only touches outside the dialog are disabled. Cancelling never calls onTimeSet, so the
        // field and invalidSlots stay unchanged.
        timePickerDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Picks slot 1's end and checks it against slot 1's start. If the start is empty, only a
     * prompt is shown and invalidSlots is left unchanged.
     */
    public void showTimePakerDialog_B(final TextView tv_A, final TextView tv_B) {
        // Writes the end field before checking, as picker A does. Both pickers key their result on
        // tv_A, so a pass from either one clears the slot 1 entry.
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timePickerDialog.setTitle("设置当前时间");
                tv_B.setText(hourOfDay + ":" + String.format("%02d", minute));
                if (TextUtils.isEmpty(tv_A.getText().toString())) {
                    Tools.showToast("请设置开始时间");
                } else {
                    time_A = Double.valueOf(tv_A.getText().toString().replace(":", "."));
                    time_B = Double.valueOf(tv_B.getText().toString().replace(":", "."));
                    // Same strict test as picker A. For example, a start and end of 8:30 both give
                    // 8.3 and fail.
                    if (time_B > time_A) {
                        invalidSlots.remove(tv_A);
                        Tools.showTextToast("设置成功");
                    } else {
                        invalidSlots.add(tv_A);
                        Tools.showTextToast("结束时间必须大于:" + tv_A.getText().toString());
                    }
                }
            }
        }, 0, 0, true);
        timePickerDialog.show();
        timePickerDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Picks slot 2's start and checks it against slot 1's end. If that end is empty, only a
     * prompt is shown.
     */
    public void showTimePakerDialog_C(final TextView tv_B, final TextView tv_C) {
        // Writes slot 2's start and returns early if slot 1's end is empty, leaving invalidSlots
        // unchanged.
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timePickerDialog.setTitle("设置当前时间");
                tv_C.setText(hourOfDay + ":" + String.format("%02d", minute));
                if (TextUtils.isEmpty(tv_B.getText().toString())) {
                    Tools.showTextToast("结束时间不能为空");
                    return;
                }
                time_B = Double.valueOf(tv_B.getText().toString().replace(":", "."));
                time_C = Double.valueOf(tv_C.getText().toString().replace(":", "."));
                // Equality passes here. A slot 1 ending at 12:00 and a slot 2 starting at 12:00
                // both give 12.0, so back-to-back slots are allowed.
                if (time_C >= time_B) {
                    // Keyed on slot 1's end, so only a later C pick for the same day clears a
                    // failure recorded here.
                    invalidSlots.remove(tv_B);
                    Tools.showTextToast("设置成功");
                } else {
                    invalidSlots.add(tv_B);
                    Tools.showTextToast("开始时间必须大于或等于" + tv_B.getText().toString());
                }

            }
        }, 0, 0, true);
        timePickerDialog.show();
        timePickerDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Picks slot 2's end and checks it against slot 2's start with a strict test keyed on tv_C. If
     * that start is empty, only a prompt is shown and invalidSlots is left unchanged.
     */
    public void showTimePakerDialog_D(final TextView tv_C, final TextView tv_D) {
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timePickerDialog.setTitle("设置当前时间");
                tv_D.setText(hourOfDay + ":" + String.format("%02d", minute));
                if (TextUtils.isEmpty(tv_C.getText().toString())) {
                    Tools.showToast("请设置开始时间");
                } else {
                    time_C = Double.valueOf(tv_C.getText().toString().replace(":", "."));
                    time_D = Double.valueOf(tv_D.getText().toString().replace(":", "."));
                    // Example: a slot 2 from 14:00 to 18:00 gives 14.0 < 18.0 and passes. Picking
                    // 13:45 as the end gives 13.45, which fails and adds tv_C to invalidSlots.
                    if (time_D > time_C) {
                        invalidSlots.remove(tv_C);
                        Tools.showTextToast("设置成功");
                    } else {
                        invalidSlots.add(tv_C);
                        Tools.showTextToast("结束时间必须大于" + tv_C.getText().toString());
                    }
                }
            }
        }, 0, 0, true);
        timePickerDialog.show();
        timePickerDialog.setCanceledOnTouchOutside(false);
    }
}
