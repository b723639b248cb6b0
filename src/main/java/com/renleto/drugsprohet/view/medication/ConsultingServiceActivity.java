/*
 * Shows a hospital's consulting team and a paged list of its consultation entries, filled from
 * server requests and extended through XListView's pull-to-refresh and load-more callbacks.
 * initContentView reads the launching intent's extras, binds the views and sends the first page
 * request. getxPharmacistListUrl and isSubmitConsult both report back through the shared handler,
 * which either updates the header and list or opens TextConsultingActivity. The fields index and
 * urlFlag are set by the callbacks before each request and read by the handler to decide whether
 * to replace the adapter or append to the current list.
 */
package com.renleto.drugsprohet.view.medication;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ConsultingListBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.TeamInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.ConsultingServiceAdpter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 咨询服务
 */
public class ConsultingServiceActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Defaults to 0 when the extra is missing; it is sent in every request and forwarded to the
     * quota and consult screens.
     */
    private int hospitalId;
    private String drugNo;
    private Context context;
    private XListView xlv;
    /**
     * Records which path (NORNAL, REFRESH or LOADMORE) sent the latest list request; only LOADMORE
     * makes the handler append instead of rebuilding the adapter.
     */
    private int urlFlag = NORNAL;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private int index = 1; // 第几页
    /**
     * Must equal the pageSize of 10 sent in getxPharmacistListUrl: a full page of 10 rows enables
     * load-more, while a page of 7 disables it because no further page is expected.
     */
    private int allNum = 10;
    /**
     * Used only to delay the refresh and load-more requests by 1000 ms.
     */
    private Handler myHandler = new Handler();
    private ShapeLoadingDialog shapeLoadingDialog;
    private TeamInfoBean teamInfoBean;
    /**
     * Stays null until a reply with a non-null resultList arrives; after a load-more it is the
     * growing list of all pages shown so far.
     */
    private List<ConsultingListBean> myInfo;
    /**
     * Not shown on this screen; it is passed on unchanged to TextConsultingActivity.
     */
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    private ConsultingServiceAdpter adpter;

    private ImageView iv_review;
    private ImageView iv_call_phone;
    private TextView nameHospital;
    /**
     * Starts from the intent extras and is overwritten with the team data from each list reply, so
     * the consult screen receives the server's values once a reply has arrived.
     */
    private String hospitalName;
    private TextView tv_qualification;
    private ImageView image_hospital;
    private String hospitalImg;
    private String qualification;

    private String billno;
    private TextView tv_info;
    private ImageView Image_RemainQuota;
    private String prescno;
    private String prescDate;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consulting_layout);
        backKey(R.id.iv_back, this);
        context = this;
        initView();

        // First request goes out with index 1 and urlFlag NORNAL, so its reply builds a fresh
        // adapter.
        getxPharmacistListUrl();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        Intent intent = getIntent();
        // Missing string extras come back as null and are forwarded as null; a missing hospitalId
        // becomes 0.
        hospitalId = intent.getIntExtra("hospitalId", 0);
        drugNo = intent.getStringExtra("drugNo");
        billno = intent.getStringExtra("billno");
        hospitalName = intent.getStringExtra("hospitalName");
        hospitalImg = intent.getStringExtra("img");
        qualification = intent.getStringExtra("qualification");
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
        prescno = intent.getStringExtra("prescno");
        prescDate = intent.getStringExtra("prescDate");

        // The dialog must exist before getxPharmacistListUrl runs, because that method shows it.
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");

        xlv = (XListView) findViewById(R.id.xlv);
        tv_info = (TextView) findViewById(R.id.tv_info);
        iv_review = (ImageView) findViewById(R.id.iv_review);
        nameHospital = (TextView) findViewById(R.id.nameHospital);
        tv_qualification = (TextView) findViewById(R.id.tv_qualification);
        image_hospital = (ImageView) findViewById(R.id.image_hospital);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);

        Image_RemainQuota = (ImageView) findViewById(R.id.Image_RemainQuota);
        Image_RemainQuota.setOnClickListener(this);
        iv_review.setOnClickListener(this);
        iv_call_phone.setOnClickListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setXListViewListener(this);
    }


    public int pushHospitalId() {
        return hospitalId;
    }

    public String pushBillNo() {
        return billno;
    }


    public String pushPrescno() {
        return prescno;
    }

    public String pushPrescDate() {
        return prescDate;
    }

    /**
     * Current page number, which onRefresh resets to 1 and onLoadMore increments.
     */
    public int pushIndex() {
        return index;
    }


    public void getxPharmacistListUrl() {
        // Shown on every list request and dismissed at the top of handleMessage for any reply.
        shapeLoadingDialog.show();
        // Passed so the response can be parsed into BaseBean<TeamInfoBean>; the handler's 200
        // branch then casts msg.obj to TeamInfoBean.
        Type type = new TypeToken<BaseBean<TeamInfoBean>>() {
        }.getType();
        /**
         * 请求服务器，直接让服务器告诉我
         */
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hospitalId", hospitalId);
        jsonObject.addProperty("pageNo", index);
        jsonObject.addProperty("pageSize", 10);
        // The tag 200 here and 300 in isSubmitConsult are matched against msg.arg1 in the handler
        // to tell the two replies apart.
        HttpRequestUtils.request(this, "ConsultingServiceActivity_getxPharmacistListUrl", jsonObject, URLs.CONSULTING_LIST, handler, 200, type);
    }


    /**
     * Sends the hospital and the stored memberId (0 if none is stored); the consult screen opens
     * only when a case 1 reply with arg1 300 arrives.
     */
    private void isSubmitConsult() {
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        /**
         * 请求服务器，直接让服务器告诉我
         */
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hospitalId", hospitalId);
        jsonObject.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        HttpRequestUtils.request(context, "ConsultingServiceActivity_isSubmit", jsonObject, URLs.ISSUBMIT_CONSULT, handler, 300, type);

    }


    /**
     * 请求服务器，得到咨询列表
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for both requests, although only the list request shows the dialog.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        teamInfoBean = (TeamInfoBean) msg.obj;
                        if (teamInfoBean != null) {
                            nameHospital.setText(teamInfoBean.teamName);
                            tv_qualification.setText(teamInfoBean.instlevel);
                            Tools.showSquareImageView(context, teamInfoBean.teamUrl, image_hospital);
                            hospitalName = teamInfoBean.teamName;
                            hospitalImg = teamInfoBean.teamUrl;
                            qualification = teamInfoBean.instlevel;
                            if (teamInfoBean.resultList != null) {
                                // 加载更多时把新一页追加到已显示的列表
                                List<ConsultingListBean> oldInfo = myInfo;
                                myInfo = teamInfoBean.resultList;
                                int num = myInfo.size();
                                xlv.setVisibility(View.VISIBLE);
                                // Example: a reply of 10 rows enables pull-to-load, a reply of 3
                                // disables it.
                                if (num == allNum) {
                                    xlv.setPullLoadEnable(true);
                                } else {
                                    xlv.setPullLoadEnable(false);
                                }
                                // An empty page shows the empty notice only when it was not a
                                // load-more, so rows already shown stay up without the notice.
                                if (num == 0) {
                                    if (urlFlag != LOADMORE) {
                                        tv_info.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_info.setVisibility(View.GONE);
                                    // The new page is added to the list already displayed and
                                    // myInfo points back to that combined list before the adapter
                                    // is notified.
                                    if (urlFlag == LOADMORE && oldInfo != null) {
                                        for (ConsultingListBean data : myInfo) {
                                            oldInfo.add(data);
                                        }
                                        myInfo = oldInfo;
                                        adpter.notifyDataSetChanged();
                                    } else {
                                        // 设置数据
                                        adpter = new ConsultingServiceAdpter(myInfo, context);
                                        xlv.setAdapter(adpter);
                                        adpter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else if (msg.arg1 == 300) {
                        Intent intent = new Intent(context, TextConsultingActivity.class);
                        intent.putExtra("hospitalName", hospitalName);
                        intent.putExtra("hospitalImg", hospitalImg);
                        intent.putExtra("qualification", qualification);
                        intent.putExtra("listMyInfo", (Serializable) listMyInfo);
                        intent.putExtra("billNo", billno);
                        intent.putExtra("hospitalId", hospitalId);
                        intent.putExtra("prescDate", prescDate);
                        intent.putExtra("prescno", prescno);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    // For a list reply during load-more, this undoes the increment made in
                    // onLoadMore (index 3 goes back to 2) and resets urlFlag, so the next
                    // load-more asks for the same page again.
                    if (msg.arg1 == 200 && urlFlag == LOADMORE && index > 1) {
                        index = index - 1;
                        urlFlag = NORNAL;
                    }
                    // Every case 2 reply shows msg.obj as a toast, whichever request it came from.
                    Tools.showTextToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Image_RemainQuota:
                // The quota screen receives only the hospitalId.
                Intent intent = new Intent(context, QueryHospitailQuotaActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                startActivity(intent);
                break;
            case R.id.iv_review:
                // The consult screen is not opened here; it waits for the server's reply in the
                // handler.
                isSubmitConsult();
                break;
            case R.id.iv_call_phone:
                String phone = "13000000000";
                // From Android 6.0 on, CALL_PHONE is a runtime permission; if it is not granted,
                // this click only requests it and places no call. Earlier versions grant it at
                // install, so the call is made directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查调用电话的权限，这一步很重要
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // 没有权限时请求权限
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1229);
                    } else {
                        // 如果有权限，直接call
                        callPhone(phone);
                    }
                } else {
                    callPhone(phone);
                }

                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the page resets to 1 and urlFlag becomes REFRESH, so the reply
        // replaces the list.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getxPharmacistListUrl();

                // Stops the refresh indicator as soon as the request is sent, without waiting for
                // the reply.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tv_info.setVisibility(View.GONE);
                // Asks for the next page; when the shown list is empty, the page goes back to 1
                // (index 1 would become 2, then reset to 1).
                index = index + 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getxPharmacistListUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and the load-more indicators whichever was active, then stamps the
     * header with the current local time as year-month-day hours:minutes:seconds.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timenow = dateFormat.format(date);
        xlv.setRefreshTime(timenow);
    }


    private void callPhone(String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Checked again because starting ACTION_CALL without CALL_PHONE throws a
        // SecurityException; in that case the method returns without calling.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }


    /**
     * Reads the extra again from the launching intent instead of returning the listMyInfo field.
     */
    public List<MedicationHistoryListBean.RecordDrugBean> putListInfo() {
        Intent intent = getIntent();
        return (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
    }
}
