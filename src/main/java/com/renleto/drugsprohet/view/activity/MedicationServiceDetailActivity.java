/*
 * Shows the medication-service details of one prescription: the list of drugs, the prescription
 * picture, and action buttons whose visibility comes from intent extras, the stored "DrugsState"
 * preference and server replies. Each request sends a JSON body through HttpRequestUtils.request
 * with a numeric code; the shared handler takes msg.what 1 as success, branches on arg1 matching
 * that code (200 to 900) and updates fields and views, while msg.what 2 shows the error text. For
 * types "3" and "4" the prescription is first fetched from the server (code 800), and other types
 * fill the screen from the extras. Ending medication unlocks a rating popup fed by server tag
 * lists, with an optional voice note recorded by RecordingService and read back from preferences,
 * which is uploaded before the comment is submitted. A chosen prescription photo is compressed
 * with Luban, Base64-encoded and sent as OCR info, and the reply holds the picture URL.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MedicationGrideViewAdpter;
import com.renleto.drugsprohet.adapter.MedicationServiceDetailAdpter;
import com.renleto.drugsprohet.adapter.QueryCommentAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MedicationDetailBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.OcrPicBean;
import com.renleto.drugsprohet.bean.OpenDrugsMessagebean;
import com.renleto.drugsprohet.bean.QueryCommentBean;
import com.renleto.drugsprohet.bean.StartConmentBean;
import com.renleto.drugsprohet.constans.Constant;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.service.NotificationReceiver;
import com.renleto.drugsprohet.service.RecordingService;
import com.renleto.drugsprohet.utils.FileUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.renji.SignInActivity;
import com.renleto.drugsprohet.view.medication.ConsultingServiceActivity;
import com.renleto.drugsprohet.view.medication.DrugGuidancedbActivity;
import com.renleto.drugsprohet.view.medication.PatientEducationActivity;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.renleto.drugsprohet.view.widget.PopupWindowManager;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import q.rorbin.badgeview.QBadgeView;

import top.zibin.luban.Luban;

/**
 * 用药服务详情
 **/

public class MedicationServiceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for SelectPicActivity; onActivityResult only acts on it when the picker returns
     * result code 200.
     */
    private static final int TO_SELECT_MY_PHOTO = 1;
    private static final int TO_SURE_PHOTO = 2;
    private String[] hour = {"0", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Filled from intent extras in initView; for types "3" and "4" most of them are overwritten by
     * the server reply handled under code 800.
     */
    private String drugNo, hospitalName, prescno, prescPicUrl, cardType, card, qualification, patientId, billno, type;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    /**
     * drugState is the prescription status, -1 when the "drugState" extra is absent; hospitalId
     * stays 0 unless a numeric extra or the server reply sets it.
     */
    private int drugState, hospitalId, memberId, expertId;
    private PopupWindow popupWindow;
    private PopupWindow queryCommentWindow;
    private MedicationServiceDetailAdpter adpter;
    private ImageView picScanIv, image_hospital, iv_back, bottomIv;
    private TextView upLoadTv, nameHospital, tv_card_type, tv_card, titleName, tvEnd_medication,
            tv_comment, tv_query_comment, tv_rcptInfo, tv_prescDate, tv_billno;


    private LinearLayout picLayout, signInTv, rl_title, consulting, reportLayout, ll_recode_drugs, topLayout, switchLayout;
    private Button visitBt;
    private RelativeLayout bottomLayout;
    private ToggleButton mTogBtn_notification;
    private int otherMemberId;
    private LinearLayout recordLayout, playVoiceLayout;
    private TextView voiceStateTv, lengthTv;
    private RatingBar rb_star;
    private EditText et_more;
    private MedicationDetailBean medicationDetailBean;
    /**
     * Drug records shown in ll_recode_drugs and passed on to ConsultingServiceActivity; null when
     * neither the extra nor the server supplies them.
     */
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    private String imageHosiptalPath;
    private ShapeLoadingDialog shapeLoding;
    private MediaPlayer mMediaPlayer;
    /**
     * Shared by the recorded-note player and the queried-comment player, so one tap toggles
     * between startPlaying and stopPlaying on the single MediaPlayer.
     */
    private boolean isPlay = false;
    private String comment;
    private PopupWindowManager popupWindowManager;
    private String prescDate, rcptInfo;
    /**
     * filePath is the local recording, set to null when the recording is under one second;
     * audioUrl is the server address that toUploadMp3 returns, and commitUrl sends it.
     */
    private String filePath, audioUrl, patientName;
    private Context context;
    /**
     * length is the recording time in milliseconds read from preferences; seconds is its
     * whole-second value, shown beside the play control and sent as audioLength.
     */
    private long length, seconds;
    /**
     * Set by the code-500 reply and read by queryComment for the score, tags, text and audio.
     */
    QueryCommentBean commentBeanInfo;
    /**
     * 1 makes a tap on picLayout open the photo picker for upload; 2 opens ShowImageActivity on
     * prescPicUrl. setUpload and setScanPic are the only writers.
     */
    private int picFlag;
    private OcrPicBean ocrPicBean;
    private String picPath;

    /**
     * Tag lists indexed by star count minus one, set by the code-200 reply; index 0 fills the grid
     * when the rating popup opens.
     */
    ArrayList<List<StartConmentBean.DataBean>> myInfo;
    /**
     * The tag list the rating grid currently shows; it is refilled when the rating changes, and
     * its selected flags are read on commit.
     */
    List<StartConmentBean.DataBean> dataBeanList;

    /**
     * Entry point used from outside an activity, hence FLAG_ACTIVITY_NEW_TASK; hospitalId travels
     * as a String and initView parses it. No "drugState" extra is set, so drugState starts at -1.
     */
    public static void startActivityFromOther(Context context, String billno, String hospitalId, String type, String patientName, int otherMemberId) {
        Intent intent = new Intent(context, MedicationServiceDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("billno", billno);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("type", type);
        intent.putExtra("patientName", patientName);
        intent.putExtra("otherMemberId", otherMemberId);
        context.startActivity(intent);
    }

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initListener, which attaches listeners to those views.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medication_service_detail);
        context = this;
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.title_color).init();
        initView();
        initListener();
    }

    /**
     * Reads the user's memberId and expertid from preferences, logs a "presc_detail" analytics
     * event with the member id and phone, creates the player and loading dialog, copies the extras
     * into fields, then picks a layout mode and data source by type.
     */
    private void initView() {
        String phone = Tools.getUserPhone(context);
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        expertId = sp.getInt(SpConstants.user, "expertid", 0);
        CountEvent event = new CountEvent("presc_detail");
        event.addKeyValue("memberId", memberId + "");
        event.addKeyValue("mobile", phone);
        JAnalyticsInterface.onEvent(context, event);


        FileUtil.deleteDir(Constant.AUDIO_PATH);
        mMediaPlayer = new MediaPlayer();
        Intent intent = getIntent();
        shapeLoding = new ShapeLoadingDialog(context);
        shapeLoding.setLoadingText("正在加载中");
        type = intent.getStringExtra("type");
        drugState = intent.getIntExtra("drugState", -1);
        patientId = intent.getStringExtra("patientId");
        String id = intent.getStringExtra("hospitalId");
        // An empty or missing extra leaves hospitalId at 0; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (!StringUtil.isEmpty(id)) {
            hospitalId = Integer.parseInt(id);
        }
        billno = intent.getStringExtra("billno");
        patientName = intent.getStringExtra("patientName");
        otherMemberId = intent.getIntExtra("otherMemberId", 0);

        imageHosiptalPath = intent.getStringExtra("imageHospital");
        hospitalName = intent.getStringExtra("hospitalName");
        card = intent.getStringExtra("card");
        qualification = intent.getStringExtra("qualification");
        rcptInfo = intent.getStringExtra("rcptInfo");
        prescDate = intent.getStringExtra("prescDate");
        prescno = intent.getStringExtra("prescno");
        //处方图片地址
        prescPicUrl = intent.getStringExtra("prescPicUrl");
        // The serialized list may be null when the extra is absent; getRecodeDrugDate accepts null
        // and builds no rows.
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("recodeDrug");
        titleName = (TextView) findViewById(R.id.title_name);
        image_hospital = (ImageView) findViewById(R.id.image_hospital);
        nameHospital = (TextView) findViewById(R.id.nameHospital);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_card = (TextView) findViewById(R.id.tv_card);
        upLoadTv = (TextView) findViewById(R.id.upload_tv);
        picScanIv = (ImageView) findViewById(R.id.scan_pic_iv);
        picLayout = (LinearLayout) findViewById(R.id.pic_layout);
        signInTv = (LinearLayout) findViewById(R.id.sign_layout);

        rl_title = (LinearLayout) findViewById(R.id.rl_title);
        tv_rcptInfo = (TextView) findViewById(R.id.tv_rcptInfo);
        tv_billno = (TextView) findViewById(R.id.tv_billno);
        tv_prescDate = (TextView) findViewById(R.id.tv_prescDate);
        ll_recode_drugs = (LinearLayout) findViewById(R.id.ll_recode_drugs);
        tv_rcptInfo.setText(rcptInfo);
        sp.putString(SpConstants.user, "rcptInfo", rcptInfo);
        tv_prescDate.setText(prescDate);
        tv_billno.setText("处方单号:" + billno);
        tvEnd_medication = (TextView) findViewById(R.id.tvEnd_medication);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_query_comment = (TextView) findViewById(R.id.tv_query_comment);


        consulting = (LinearLayout) findViewById(R.id.consulting);
        reportLayout = (LinearLayout) findViewById(R.id.report_layout);
        visitBt = (Button) findViewById(R.id.bt_visit);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mTogBtn_notification = (ToggleButton) findViewById(R.id.mTogBtn_notification);
        switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        bottomIv = (ImageView) findViewById(R.id.bottom_iv);
        // Type "4" is the expert-facing mode: the patient's name is the title, the patient
        // controls are hidden and the visit button shows. The picture row only appears when a
        // picture URL was passed, since nothing can be uploaded in this mode.
        if (type != null && type.equals("4")) {
            titleName.setText(patientName);
            bottomLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
            signInTv.setVisibility(View.GONE);
            visitBt.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(prescPicUrl)) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
            }

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            visitBt.setVisibility(View.GONE);
            signInTv.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
        }
        // Types "3" and "4" fill the drug list, toggle and buttons from the code-800 reply. Every
        // other type builds them at once from the extras.
        if ((type != null && type.equals("3")) || (type != null && type.equals("4"))) {
            getPrescProductList();
        } else {
            getRecodeDrugDate(ll_recode_drugs, listMyInfo);
            // Status 4 turns the reminder toggle on, while 1 and 5 leave it off and show it. Any
            // other status, including the default -1, hides the switch row.
            if (drugState == 1 || drugState == 4 || drugState == 5) {
                if (drugState == 4) {
                    mTogBtn_notification.setChecked(true);
                } else {
                    mTogBtn_notification.setChecked(false);
                }
                switchLayout.setVisibility(View.VISIBLE);
            } else {
                switchLayout.setVisibility(View.GONE);
            }
            isServiceState();
            // Picks what a tap on the picture row does: with no picture URL yet it offers upload
            // (picFlag 1), otherwise it shows the picture (picFlag 2).
            if (StringUtil.isEmpty(prescPicUrl)) {
                setUpload();
            } else {
                setScanPic();
            }
        }

    }

    /**
     * All plain clicks go to onClick, which routes by view id. The picture row instead uses a
     * throttled RxView stream.
     */
    private void initListener() {
        rl_title.setOnClickListener(this);
        ll_recode_drugs.setOnClickListener(this);
        consulting.setOnClickListener(this);
        tvEnd_medication.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_query_comment.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        signInTv.setOnClickListener(this);
        visitBt.setOnClickListener(this);

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap opens the picker or viewer only once.
        RxView.clicks(picLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (picFlag == 1) {
                Intent photoIntent = new Intent(this, SelectPicActivity.class);
                startActivityForResult(photoIntent, TO_SELECT_MY_PHOTO);
            } else {
                Intent picIntent = new Intent(this, ShowImageActivity.class);
                picIntent.putExtra("imgUrls", prescPicUrl);
                startActivity(picIntent);
            }
        });
    }

    /**
     * 获取处方详情数据列表
     */
    private void getPrescProductList() {
        // Sends hospitalId and billNo. The reply parses as BaseBean<MedicationDetailBean>, and the
        // handler's arg1 800 branch copies it into the fields and redraws the screen.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean<MedicationDetailBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_getPrescProductList", json,
                URLs.SET_PRESCMIND_PRESCPRODUCTI_LIST, handler, 800, listType);
    }

    /**
     * 发起会诊
     */
    private void startConsult() {
        // The body's memberId is the patient (otherMemberId), and the logged-in user goes in as
        // expertMemberId and expertId. No loading dialog is shown, and success under code 900
        // opens an IM session with the patient.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("memberId", otherMemberId);
        json.addProperty("expertMemberId", memberId);
        json.addProperty("expertId", expertId);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_startConsult", json,
                URLs.PATIENT_REPAY_CONSULT, handler, 900, listType);
    }

    /**
     * 修改处方单状态
     */
    private void changeState(String prescStatus) {
        // prescStatus is the status to switch to, "1" or "4", as chosen in onClick. The handler's
        // 600 branch flips the toggle only after the server accepts it.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean<OpenDrugsMessagebean.DrugsListBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("prescStatus", prescStatus);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_openDrugsMessage", json,
                URLs.SET_PRESCMIND_STATUS, handler, 600, listType);
    }

    /**
     * 结束用药
     */
    private void endMedicationUrl() {
        // Needs patientId from the extras or the code-800 reply. Success under code 400 swaps the
        // end button for the comment button and hides the reminder switch.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("patientId", patientId);
        json.addProperty("billNo", billno);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_endMedicationUrl", json, URLs.GET_CLOSEPRESC, handler, 400, listType);
    }

    /**
     * 获取结束用药评论项
     */
    private void getTagUrl() {
        // Sends an empty body. The reply is a list of tag lists, one per star count, and the
        // code-200 branch opens the rating popup only when that list is non-empty.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean<List<List<StartConmentBean.DataBean>>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_getTagUrl", json, URLs.GET_TAG_URL, handler, 200, listType);
    }

    /**
     * 结束用药提交
     */
    private void commitUrl(float score, String commentLabel, String content) {
        // memberId is read again from preferences, not the field. audioUrl and seconds hold the
        // last uploaded recording, and success under code 300 closes the popup and shows the
        // view-comment button.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("patientId", patientId);
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        json.addProperty("memberName", patientName);
        json.addProperty("score", score);
        json.addProperty("comment", content);
        json.addProperty("commentLabel", commentLabel);
        json.addProperty("billNo", billno);
        json.addProperty("audioUrl", audioUrl);
        json.addProperty("audioLength", seconds);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_commitUrl", json, URLs.GET_CLOSEPRESCRIPTION, handler, 300, listType);
    }

    /**
     * 查询评论详情
     */
    private void getComment() {
        // Asks for the logged-in member's comment on this prescription. The code-500 reply is
        // stored in commentBeanInfo and shown through queryComment.
        shapeLoding.show();
        Type listType = new TypeToken<BaseBean<QueryCommentBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        json.addProperty("billNo", billno);
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_getComment ", json, URLs.GET_COMMTENT, handler, 500, listType);
    }

    /**
     * 上传ocrInfo
     */
    private void upOCRInfo(String str) {
        // str is the Base64 photo from onActivityResult, sent with ocrType "2". No loading dialog
        // is shown here because the caller already opened LoadingDialog, which the code-700 or
        // error branch closes.
        Type listType = new TypeToken<BaseBean<OcrPicBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("ocrStr", str);
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("ocrType", "2");
        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_getOCRInfo", json, URLs.GET_OCR_INFO, handler, 700, listType);
    }

    /**
     * Posts the recording as a multipart form with xUtils: fileType "2" and the file under the
     * part name "headImg". On a "200" code the returned data becomes audioUrl and the comment is
     * submitted with an empty tag string. Other codes and errors are only logged.
     */
    private void toUploadMp3() {
        shapeLoding.show();
        File audioFile = new File(filePath);
        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        //注意：给服务器上传文件，使用RequestParams的addBodyParameter方法
        params.addBodyParameter("fileType", "2");
        params.addBodyParameter("headImg", audioFile, "audio/*");//第一个参数为服务器定义好的名称;
        Log.i("imageBytes", audioFile + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // Android's JSONObject.getString converts a numeric value to text, so both 200
                    // and "200" in the reply match.
                    String result = obj.getString("code");
                    if ("200".equals(result)) {
                        audioUrl = obj.getString("data");
                        commitUrl(rb_star.getRating(), "", et_more.getText().toString());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                shapeLoding.dismiss();
            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }


    /**
     * Puts the picture row into view mode; prescPicUrl must already hold the URL that
     * ShowImageActivity will receive.
     */
    private void setScanPic() {
        picFlag = 2;
        upLoadTv.setText("查看处方图片");
        picScanIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_scan_pic));
    }

    /**
     * Puts the picture row into upload mode, so a tap starts SelectPicActivity with
     * TO_SELECT_MY_PHOTO.
     */
    private void setUpload() {
        picFlag = 1;
        upLoadTv.setText("上传处方图片");
        picScanIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_upload));
    }


    /**
     * * 判断会诊状态,判断显示按钮
     */
    private void isServiceState() {
        // The state comes from the "DrugsState" user preference, not from drugState: 1 shows the
        // end-medication button, 2 the comment button, and 3 the view-comment button. Any other
        // value, including the default 0, leaves the layout's visibility as it is.
        int serviceState = sp.getInt(SpConstants.user, "DrugsState", 0);

        switch (serviceState) {
            case 1:
                tv_comment.setVisibility(View.GONE);
                tv_query_comment.setVisibility(View.GONE);
                tvEnd_medication.setVisibility(View.VISIBLE);
                bottomIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_query_comment.setVisibility(View.GONE);
                tvEnd_medication.setVisibility(View.GONE);
                tv_comment.setVisibility(View.VISIBLE);
                bottomIv.setVisibility(View.GONE);
                break;
            case 3:
                tvEnd_medication.setVisibility(View.GONE);
                tv_comment.setVisibility(View.GONE);
                tv_query_comment.setVisibility(View.VISIBLE);
                bottomIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Routes every plain click by view id. The back icon returns result code 2 to the caller
     * before finishing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent1 = new Intent();
                MedicationServiceDetailActivity.this.setResult(2, intent1);
                finish();
                break;
            case R.id.rl_title:
                intent = new Intent(context, PatientEducationActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("rcpt", rcptInfo);
                startActivity(intent);
                break;
            case R.id.consulting:
                intent = new Intent(context, ConsultingServiceActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("drugNo", drugNo);
                intent.putExtra("hospitalName", hospitalName);
                intent.putExtra("listMyInfo", (Serializable) listMyInfo);
                intent.putExtra("billno", billno);
                intent.putExtra("prescDate", prescDate);
                intent.putExtra("prescno", prescno);
                startActivity(intent);
                break;
            case R.id.report_layout:
                intent = new Intent(context, AdverseReportingActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                intent.putExtra("billno", billno);
                startActivity(intent);
                break;
            case R.id.sign_layout:
                SignInActivity.startActivity(MedicationServiceDetailActivity.this, billno, "" + hospitalId);
                break;
            // The request asks for the opposite of the toggle's current state: checked sends "1"
            // and unchecked sends "4", which matches initView reading status 4 as on. The toggle
            // then changes in the handler's 600 branch.
            case R.id.switch_layout:
                if (mTogBtn_notification.isChecked()) {
                    changeState("1");
                } else {
                    changeState("4");
                }
                break;
            case R.id.bt_visit:
                //发起会诊
                startConsult();
                break;

            // The dialog can't be dismissed by tapping outside or pressing back, so the user must
            // pick confirm, which calls endMedicationUrl, or cancel, which does nothing.
            case R.id.tvEnd_medication:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);//点击外部不可取消
                builder.setTitle("提示:");
                builder.setMessage("是否结束用药?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endMedicationUrl();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

                break;
            case R.id.tv_comment:
                getTagUrl();
                break;
            case R.id.tv_query_comment:
                getComment();
                break;
        }
    }


    /**
     * Created during field setup on the UI thread, so it runs on the main looper and may touch
     * views. Every message first dismisses shapeLoding, including replies to requests that never
     * showed it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoding.dismiss();
            switch (msg.what) {
                case 1:
                    // 100 is accepted without any action.
                    if (msg.arg1 == 100) {

                    } else if (msg.arg1 == 200) {
                        // myInfo is replaced even when the list is empty; the popup opens only
                        // when there is at least one tag list.
                        ArrayList<List<StartConmentBean.DataBean>> list = (ArrayList<List<StartConmentBean.DataBean>>) msg.obj;
                        myInfo = list;
                        if (list != null && list.size() > 0) {
                            showEndMedicationDialog();
                        }
                    } else if (msg.arg1 == 300) {
                        // Moves the buttons to the state isServiceState gives for 3 and closes the
                        // rating popup, which the dismiss listener then un-dims.
                        Tools.showTextToast("提交成功，非常感谢您的反馈!");
                        tv_query_comment.setVisibility(View.VISIBLE);
                        tvEnd_medication.setVisibility(View.GONE);
                        tv_comment.setVisibility(View.GONE);
                        bottomIv.setVisibility(View.GONE);

                        popupWindow.dismiss();
                    } else if (msg.arg1 == 400) {
                        // Moves the buttons to the state isServiceState gives for 2 and hides the
                        // reminder switch, since the prescription is closed.
                        tvEnd_medication.setVisibility(View.GONE);
                        tv_comment.setVisibility(View.VISIBLE);
                        switchLayout.setVisibility(View.GONE);
                        bottomIv.setVisibility(View.GONE);
                        Tools.showTextToast("已结束用药");
                    } else if (msg.arg1 == 500) {
                        // The comment text is passed apart from the bean, and queryComment hides
                        // the text row when it is null.
                        commentBeanInfo = (QueryCommentBean) msg.obj;
                        if (commentBeanInfo != null) {
                            queryComment(commentBeanInfo.getComment());
                        }
                    } else if (msg.arg1 == 600) {
                        // The toggle is read before it changes: off becomes on and on becomes off.
                        // The new value is stored as a boolean keyed by billno in the config
                        // preferences, and only turning it off shows a toast.
                        if (!mTogBtn_notification.isChecked()) {
                            sp.putBoolean(SpConstants.config, billno, true);
                            mTogBtn_notification.setChecked(true);
                        } else {
                            mTogBtn_notification.setChecked(false);
                            sp.putBoolean(SpConstants.config, billno, false);
                            Tools.showTextToast("关闭成功");
                        }
                    } else if (msg.arg1 == 700) {
                        // Closes the LoadingDialog opened when the upload was confirmed, keeps the
                        // returned picture URL, and switches the row to view mode.
                        LoadingDialog.close();
                        ocrPicBean = (OcrPicBean) msg.obj;
                        prescPicUrl = ocrPicBean.prescPicUrl;
                        setScanPic();
                        Tools.showToast("上传成功");
                    } else if (msg.arg1 == 800) {
                        // Replaces the extras-derived fields with server values, then redraws what
                        // initView would have drawn. Here only statuses 1 (off) and 4 (on) show
                        // the switch, while 5 takes the else branch; type "4" keeps it hidden in
                        // every case.
                        medicationDetailBean = (MedicationDetailBean) msg.obj;
                        if (medicationDetailBean != null) {
                            drugState = medicationDetailBean.prescStatus;
                            patientId = medicationDetailBean.patientId;
                            patientName = medicationDetailBean.patientName;
                            hospitalId = medicationDetailBean.hospitalid;
                            hospitalName = medicationDetailBean.hospitalname;
                            billno = medicationDetailBean.billno;
                            rcptInfo = medicationDetailBean.rcptInfo;
                            prescDate = medicationDetailBean.prescDate;
                            prescno = medicationDetailBean.prescNo;
                            //处方图片地址
                            prescPicUrl = medicationDetailBean.prescPicUrl;
                            listMyInfo = medicationDetailBean.recordDrug;
                            tv_prescDate.setText(prescDate);
                            tv_rcptInfo.setText(rcptInfo);
                            getRecodeDrugDate(ll_recode_drugs, listMyInfo);
                            if (drugState == 1 || drugState == 4) {
                                if (drugState == 1) {
                                    mTogBtn_notification.setChecked(false);
                                } else {
                                    mTogBtn_notification.setChecked(true);
                                }
                                if (!type.equals("4")) {
                                    switchLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                switchLayout.setVisibility(View.GONE);
                            }
                            isServiceState();
                            if (StringUtil.isEmpty(prescPicUrl)) {
                                setUpload();
                            } else {
                                setScanPic();
                            }
                        }
                    } else if (msg.arg1 == 900) {
                        // Passes the patient's name in a Bundle when opening the IM session for
                        // otherMemberId.
                        Bundle b = new Bundle();
                        b.putString("name", patientName);
                        NimHelpUtils.LoginIMToSession(DrugApplication.getContext(), null, b, otherMemberId);
                    }
                    break;
                case 2:
                    // Failure branch: shows the message carried in msg.obj and closes both dialog
                    // kinds, so any request's loading indicator stops.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shapeLoding.dismiss();
                    LoadingDialog.close();
                    break;
            }
        }
    };

    /**
     * 显示结束用药评论dialog
     */
    private void showEndMedicationDialog() {
        // Builds the focusable end-of-medication rating popup from myInfo. myInfo must hold at
        // least one list, which the code-200 branch ensures, and one for each star count the user
        // can pick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindon_medicaiton_service_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView img_miss = (ImageView) contentView.findViewById(R.id.img_miss);
        Button btn_commit = (Button) contentView.findViewById(R.id.btn_commit);
        TextView tv_more = (TextView) contentView.findViewById(R.id.tv_more);
        TextView tv_rating_content = (TextView) contentView.findViewById(R.id.tv_rating_content);
        rb_star = (RatingBar) contentView.findViewById(R.id.rb_star);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        et_more = (EditText) contentView.findViewById(R.id.et_more);

        recordLayout = (LinearLayout) contentView.findViewById(R.id.record_voice_layout);
        voiceStateTv = (TextView) contentView.findViewById(R.id.state_voice_tv);
        playVoiceLayout = (LinearLayout) contentView.findViewById(R.id.voice_play_layout);
        lengthTv = (TextView) contentView.findViewById(R.id.length_tv);

        // Returning true consumes ACTION_DOWN, which Android needs before it will send the
        // matching ACTION_UP. Holding starts the recording and releasing stops it.
        recordLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startRecordVoice();
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecordVoice();
                    break;
            }
            return true;
        });

        // Plays or stops the local recording in filePath, with a one-second throttle so a double
        // tap can't start and stop at once.
        RxView.clicks(playVoiceLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isPlay) {
                stopPlaying();
            } else {
                startPlaying(filePath);
            }
        });
        dataBeanList = new ArrayList<>();
        // The grid starts with myInfo index 0, the list the rating listener uses for one star.
        dataBeanList.addAll(myInfo.get(0));
        MedicationGrideViewAdpter gradviewAdpter = new MedicationGrideViewAdpter(this, dataBeanList);
        gridView.setAdapter(gradviewAdpter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        popupWindow.showAtLocation(tvEnd_medication, Gravity.BOTTOM, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup; the dismiss listener sets alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        img_miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //监听popwindow消失事件，取消遮盖层
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rating r shows myInfo[r - 1], so 3.0 shows index 2 and 4.5 shows index 3.
                // Replacing the list drops any tags picked under the old rating.
                dataBeanList.clear();
                dataBeanList.addAll(myInfo.get((int) rating - 1));
                gradviewAdpter.notifyDataSetChanged();

                // Casting cuts off fractions, so 3.5 stars shows the three-star caption.
                switch ((int) rating) {
                    case 1:
                        tv_rating_content.setText("非常不满意，各方面都很差");
                        break;
                    case 2:
                        tv_rating_content.setText("不满意，比较差");
                        break;
                    case 3:
                        tv_rating_content.setText("一般，还需改善");
                        break;
                    case 4:
                        tv_rating_content.setText("比较满意，仍可改善");
                        break;
                    case 5:
                        tv_rating_content.setText("非常满意，无可挑剔");
                        break;
                }
                Log.v("getNumStars", "" + rb_star.getNumStars());
                Log.v("getNumStars", rating + " float");
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交到后台
                StringBuilder sb = new StringBuilder();
                // Joins the labels of the selected tags with commas, with no leading separator:
                // picking the first and third of "A", "B", "C" gives "A,C".
                boolean isFirst = true;
                for (int i = 0; i < dataBeanList.size(); i++) {
                    if (dataBeanList.get(i).getSelected()) {
                        if (isFirst) {
                            isFirst = false;
                            sb.append(dataBeanList.get(i).getLabelcontent());
                        } else {
                            sb.append(",").append(dataBeanList.get(i).getLabelcontent());
                        }
                    }
                }
                // Text or a recording is required. With a recording, the upload runs first and its
                // success callback submits, with an empty tag string; otherwise the tags and text
                // are submitted at once.
                if (StringUtil.isEmpty(et_more.getText().toString()) && StringUtil.isEmpty(filePath)) {
                    Tools.showTextToast("请填写反馈或录音");
                } else if (!StringUtil.isEmpty(filePath)) {
                    toUploadMp3();
                } else {
                    commitUrl(rb_star.getRating(), sb.toString(), et_more.getText().toString());
                }


            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 34: MoreActivity returns result 1 with a "comment" extra, which
                // onActivityResult puts into et_more.
                startActivityForResult(new Intent(MedicationServiceDetailActivity.this, MoreActivity.class), 34);
            }
        });

    }

    /**
     * Makes a single-level SoundRecorder folder under external storage if it is missing, then
     * starts RecordingService to do the recording.
     */
    private void startRecordVoice() {
        Intent intent = new Intent(this, RecordingService.class);
        Tools.showTextToast("开始录音...");
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdir();
        }
        startService(intent);
    }

    /**
     * Relabels the record control for a retake, stops the service and clears the keep-screen-on
     * flag before reading back the result.
     */
    private void stopRecordVoice() {
        Intent intent = new Intent(this, RecordingService.class);
        voiceStateTv.setText("重新录音");
        Tools.showTextToast("录音结束...");
        stopService(intent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new Handler().postDelayed(() -> {
            // The path and length are read back from the "sp_name_audio" preferences 200 ms after
            // the service is stopped, not straight away. The length is in milliseconds and is
            // truncated to whole seconds: 1500 ms gives 1, and 900 ms gives 0, which shows the
            // "too short" toast, clears filePath so commit will not upload it, and hides the play
            // control.
            filePath = sp.getString("sp_name_audio", "audio_path", "");
            // "elpased" is the key as stored, and it must match the key the recording side writes.
            length = sp.getLong("sp_name_audio", "elpased", 0);
            seconds = TimeUnit.MILLISECONDS.toSeconds(length);
            if (seconds < 1) {
                filePath = null;
                playVoiceLayout.setVisibility(View.GONE);
                Tools.showTextToast("说话时间过短！");
            } else {
                playVoiceLayout.setVisibility(View.VISIBLE);
                lengthTv.setText(seconds + "\"");
            }
        }, 200);
    }

    // 开始播放
    private void startPlaying(String path) {
        // isPlay is set before preparing, so the next tap of either play control calls
        // stopPlaying. The completion listener also calls stopPlaying, which resets the player so
        // setDataSource can be called again.
        isPlay = true;
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            Log.e("mMediaPlayer", "prepare() failed");
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    // 结束播放
    private void stopPlaying() {
        // stop followed by reset returns the MediaPlayer to its idle state, the only state in
        // which setDataSource is accepted again.
        isPlay = false;
        mMediaPlayer.stop();
        mMediaPlayer.reset();
    }

    // 释放播放资源
    private void release() {
        // Releases the native player for good; afterwards mMediaPlayer is null, so this only
        // belongs in onDestroy.
        if (mMediaPlayer != null) {
            isPlay = false;
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * TO_SELECT_MY_PHOTO with result 200 asks for confirmation, then compresses the chosen photo
     * with Luban's blocking get(), reads its bytes and sends them Base64-encoded. Any exception on
     * the way closes LoadingDialog and shows a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_SELECT_MY_PHOTO:
                if (resultCode == 200) {
                    new ConfirmDialog.Builder(this).setContent("是否确认上传图片，上传后不可修改？")
                            .setNegativeButton("取消", () -> {
                            }).setPositiveButton("确认上传", () -> {
                        try {
                            LoadingDialog.show(this);
                            picPath = data.getStringExtra("photo_path");
                            byte[] getPhotoBytes = FileUtil.getBytes(Luban.with(DrugApplication.getContext())
                                    .load(picPath)
                                    .ignoreBy(1024 * 1024)
                                    .get().get(0));
                            // Base64.DEFAULT inserts line breaks, so the server receives the
                            // encoded text in wrapped lines.
                            String str = Base64.encodeToString(getPhotoBytes, Base64.DEFAULT);
                            upOCRInfo(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadingDialog.close();
                            Tools.showToast("上传失败");
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();

                }
                break;
            // MoreActivity's result: only result code 1 carries text into the rating popup's
            // et_more, which exists only after showEndMedicationDialog has run.
            case 34:
                switch (resultCode) {
                    case 1:
                        et_more.setText(data.getStringExtra("comment"));
                        break;
                }
        }

    }

    /**
     * 查询评论详情
     */
    private void queryComment(String isComment) {
        // Builds a read-only popup from commentBeanInfo; isComment is the free-text comment. The
        // stars come from the stored score, the tags from the comma-separated label string, and an
        // audio row appears only when the comment has an audio URL.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindon_query_comment_layout, null);
        queryCommentWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView query_img_miss = (ImageView) contentView.findViewById(R.id.query_img_miss);
        RatingBar query_start = (RatingBar) contentView.findViewById(R.id.query_start);
        GridView query_gridView = (GridView) contentView.findViewById(R.id.query_gridView);
        TextView query_more = (TextView) contentView.findViewById(R.id.query_more);
        LinearLayout voicePlayLayout = (LinearLayout) contentView.findViewById(R.id.voice_play_layout);
        TextView lengthTv = (TextView) contentView.findViewById(R.id.length_tv);
        TextView tv_query_content = (TextView) contentView.findViewById(R.id.tv_query_content);

        float score = commentBeanInfo.getScore();
        query_start.setRating(score);
        if (!StringUtil.isEmpty(commentBeanInfo.commentaudio)) {
            voicePlayLayout.setVisibility(View.VISIBLE);
            // audiolength is shown as whole seconds followed by a double-quote mark, matching the
            // recording popup's lengthTv.
            lengthTv.setText(commentBeanInfo.audiolength + "\"");
        } else {
            voicePlayLayout.setVisibility(View.GONE);
        }

        RxView.clicks(voicePlayLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isPlay) {
                stopPlaying();
            } else {
                // Passes the remote audio URL to the same MediaPlayer that plays local recordings,
                // so a local recording and this audio can't play at once.
                startPlaying(commentBeanInfo.commentaudio);
            }
        });

        String str = commentBeanInfo.getCommentlabel();
        if (str != null) {
            // "A,C" becomes two grid cells, "A" and "C"; with a null label string the grid gets no
            // adapter and stays empty.
            String[] strings = str.split(",");
            QueryCommentAdapter queryCommentAdapter = new QueryCommentAdapter(context, strings);
            query_gridView.setAdapter(queryCommentAdapter);
        }

        if (isComment != null) {
            query_more.setText(isComment);
            query_more.setFocusableInTouchMode(false);
        } else {
            query_more.setVisibility(View.GONE);
        }

        // Uses the same captions as the rating popup, with the score cut to whole stars.
        switch ((int) score) {
            case 1:
                tv_query_content.setText("非常不满意，各方面都很差");
                break;
            case 2:
                tv_query_content.setText("不满意，比较差");
                break;
            case 3:
                tv_query_content.setText("一般，还需改善");
                break;
            case 4:
                tv_query_content.setText("比较满意，仍可改善");
                break;
            case 5:
                tv_query_content.setText("非常满意，无可挑剔");
                break;
        }

        queryCommentWindow.setTouchable(true);
        queryCommentWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
        queryCommentWindow.showAtLocation(tvEnd_medication, Gravity.BOTTOM, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window like the rating popup; dismissal stops playback and restores the alpha.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        query_img_miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCommentWindow.dismiss();
            }
        });
        //监听popwindow消失事件，取消遮盖层
        queryCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopPlaying();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 监听通话状态
     */
    private void getPhoneState() {
        // Registers the listener below for call-state changes through TelephonyManager.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 拨号监听
     */
    PhoneStateListener listener = new PhoneStateListener() {
        // Shows a toast when the call state returns to idle and prints the other states, with the
        // incoming number while ringing.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Tools.showTextToast("挂断");
                    System.out.println("挂断");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //输出来电号码
                    System.out.println("响铃:来电号码" + incomingNumber);
                    break;
            }
        }
    };

    /**
     * 处方列表数据
     */
    private void getRecodeDrugDate(LinearLayout parentLayout, List<MedicationHistoryListBean.RecordDrugBean> drugBeen) {
        // Appends one vertical block per drug to parentLayout: a numbered badge, the name, the
        // spec, quantity, frequency, administration and dosage rows (each only when that value is
        // non-empty or non-zero), a one-line guidance row and a divider. setCompoundDrawables uses
        // the drawable's own bounds, so they are set first or the icon would not show.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_drug);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (drugBeen != null && drugBeen.size() > 0) {
            for (int i = 0; i < drugBeen.size(); i++) {
                QBadgeView badgeView = new QBadgeView(parentLayout.getContext());
                TextView tv_name = new TextView(parentLayout.getContext());
                TextView tv_drugSpec = new TextView(parentLayout.getContext());
                TextView tv_frequency = new TextView(parentLayout.getContext());
                TextView tv_packageUnits = new TextView(parentLayout.getContext());
                TextView tv_doasge = new TextView(parentLayout.getContext());
                TextView tv_administration = new TextView(parentLayout.getContext());
                TextView tv_windowguide = new TextView(parentLayout.getContext());
                View line = new View(parentLayout.getContext());
                tv_name.setText(drugBeen.get(i).getCommonname());
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.common_name));
                tv_name.setTextSize(16);
                if (!StringUtil.isEmpty(drugBeen.get(i).getDrugSpec())) {
                    tv_drugSpec.setText("规格:  " + drugBeen.get(i).getDrugSpec());
                } else {
                    tv_drugSpec.setText("规格:  ");
                }
                tv_drugSpec.setPadding(70, 10, 0, 0);
                tv_drugSpec.setTextSize(15);

                // Quantity and unit are joined with no space: quantity 2 with unit "box" reads
                // "数量:  2box".
                if (drugBeen.get(i).getQuantity() != 0) {
                    tv_packageUnits.setText("数量:  " + drugBeen.get(i).getQuantity() + drugBeen.get(i).getPackageUnits());
                } else {
                    tv_packageUnits.setText("数量:  ");
                }
                tv_packageUnits.setPadding(70, 20, 0, 0);
                tv_packageUnits.setTextSize(15);

                if (!StringUtil.isEmpty(drugBeen.get(i).getAdministration())) {
                    tv_administration.setText("用法:  " + drugBeen.get(i).getAdministration());
                } else {
                    tv_administration.setText("用法:  ");
                }

                tv_administration.setPadding(70, 10, 0, 0);
                tv_administration.setTextSize(15);

                if (!StringUtil.isEmpty(drugBeen.get(i).getDosage())) {
                    tv_doasge.setText("用量:  " + drugBeen.get(i).getDosage());
                } else {
                    tv_doasge.setText("用量:  ");
                }
                tv_doasge.setPadding(70, 10, 0, 0);
                tv_doasge.setTextSize(15);

                if (!StringUtil.isEmpty(drugBeen.get(i).getFrequency())) {
                    tv_frequency.setText("频次:  " + drugBeen.get(i).getFrequency());
                } else {
                    tv_frequency.setText("频次:  ");
                }
                tv_frequency.setPadding(70, 10, 0, 0);
                tv_frequency.setTextSize(15);

                // Null or empty guidance falls back to a fixed placeholder text; both branches use
                // the same icon and colour.
                if (drugBeen.get(i).getWindowguide() == null || drugBeen.get(i).getWindowguide().equals("")) {
                    tv_windowguide.setPadding(70, 20, 0, 16);
                    tv_windowguide.setTextColor(ContextCompat.getColor(context, R.color.window_guide));
                    tv_windowguide.setCompoundDrawables(drawable, null, null, null);
                    tv_windowguide.setText("暂无用药指导");
                    tv_windowguide.setTextSize(15);
                    tv_windowguide.setCompoundDrawablePadding(10);

                } else {
                    tv_windowguide.setText(drugBeen.get(i).getWindowguide());
                    tv_windowguide.setTextColor(ContextCompat.getColor(context, R.color.window_guide));
                    tv_windowguide.setCompoundDrawables(drawable, null, null, null);
                    tv_windowguide.setTextSize(15);
                    tv_windowguide.setCompoundDrawablePadding(10);

                }

                // Guidance is cut to one line with an ellipsis at the end.
                tv_windowguide.setEllipsize(TextUtils.TruncateAt.END);
                tv_windowguide.setMaxLines(1);
                tv_windowguide.setWidth(80);
                // A full-width divider 2 pixels high, with 10-pixel side and top margins, goes at
                // the bottom of each block.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                lp.setMargins(10, 10, 10, 0);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.line_x_s));

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(badgeView);
                linearLayout.addView(tv_name);
                if (!StringUtil.isEmpty(drugBeen.get(i).getDrugSpec())) {
                    linearLayout.addView(tv_drugSpec);
                }
                if (drugBeen.get(i).getQuantity() != 0) {
                    linearLayout.addView(tv_packageUnits);
                }
                if (!StringUtil.isEmpty(drugBeen.get(i).getFrequency())) {
                    linearLayout.addView(tv_frequency);
                }
                if (!StringUtil.isEmpty(drugBeen.get(i).getAdministration())) {
                    linearLayout.addView(tv_administration);
                }
                if (!StringUtil.isEmpty(drugBeen.get(i).getDosage())) {
                    linearLayout.addView(tv_doasge);
                }
                linearLayout.addView(tv_windowguide);

                linearLayout.addView(line, lp);
                // A copy of i for the anonymous listener, which can only capture effectively final
                // locals. A click stores drugNo in the field that the consulting screen also
                // reads.
                int finalI = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drugNo = drugBeen.get(finalI).getDrugno();
                        if (StringUtil.isEmpty(drugNo)) {
                            Tools.showToast("该药品暂无用药指导");
                        } else {
                            Intent intent = new Intent(context, DrugGuidancedbActivity.class);
                            intent.putExtra("drugNo", drugBeen.get(finalI).getDrugno());
                            startActivity(intent);
                        }
                    }
                });

                // The badge is bound to the name view and shows the 1-based position, so the third
                // drug reads 3.
                badgeView.bindTarget(tv_name)
                        .setBadgeNumber(i + 1)
                        .setBadgeTextColor(Color.WHITE)
                        .setBadgeTextSize(8, true)
                        .setBadgeGravity(Gravity.START | Gravity.TOP)
                        .setGravityOffset(0, 5, true)
                        .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.title_color));
                tv_name.setPadding(70, 10, 0, 0);

                parentLayout.addView(linearLayout);
            }
        }
    }


    /**
     * 每日定时
     */
    private void startNotify(String drugName, int code, int hourOfDay) {

        // The PendingIntent is keyed by code; with FLAG_UPDATE_CURRENT a later call with the same
        // code replaces the drugName extra. The target is hourOfDay:00:00 today in GMT+8, moved to
        // the next day once passed: at 10:30 an hour of 9 gives tomorrow 09:00. firstTime then
        // adds the wall-clock gap to elapsedRealtime to express that moment on the elapsed-time
        // clock.
        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.putExtra("drugName", drugName);
        PendingIntent pi = PendingIntent.getBroadcast(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Changing the zone after the time is set makes the HOUR_OF_DAY set below a GMT+8 hour,
        // whatever the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (systemTime > selectTime) {
            Toast.makeText(this, "设置的时间小于当前时间", Toast.LENGTH_SHORT).show();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定的时间的时间差
        long time = selectTime - systemTime;
        //已经过去了多少时间 + 时间差
        firstTime += time;

        // 20 * 1000 milliseconds is 20 seconds, added to the current elapsed time.
        int anHour = 20 * 1000;
        long pressTime = SystemClock.elapsedRealtime() + anHour;
    }

    /**
     * 取消定时闹钟
     */
    private void cancelNotify(String drugName, int code) {
        // PendingIntent matching uses the request code and Intent.filterEquals, which ignores
        // extras, so drugName does not have to match the one used when scheduling.
        Intent intent = new Intent(this, NotificationReceiver.class);
        // 与上面的intent匹配（filterEquls(intent)）
        PendingIntent sender = PendingIntent.getBroadcast(this, code, intent, 0);
        alarmManager.cancel(sender);
    }

    /**
     * 选择服用药的时间
     */
    private void itemSelect(String[] left, String[] right) {
        // Opens the two-column time picker with the left column at index 9. On confirm the two
        // picked strings are joined and parsed as an hour: "0" and "9" give 9, "1" and "5" give
        // 15, and that hour is passed to startNotify with code 1.
        popupWindowManager = PopupWindowManager.newInstance();
        popupWindowManager.builder(this, left, right);
        popupWindowManager.setLeftValue(9);
        popupWindowManager.onConfirmListener((left1, right1) -> {
            startNotify("测试", 1, Integer.parseInt(left1 + right1));
        });
    }

    /**
     * Frees the MediaPlayer before the base class tears down, so playback from either popup stops
     * with the activity.
     */
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
