/*
 * Lists a patient's prescription history at one hospital, ten rows per page, and opens a detail
 * screen for a tapped entry. Startup reads hospitalId and qualification from the launching intent.
 * getCardUrl then fetches the member's cards (reply code 0x64), and the first card fills the
 * hospital image and the spinner and has its history requested (reply code 0XC8). The handler
 * merges history pages according to urlFlag: a normal load or a refresh replaces mHistoryMyInfo,
 * and a load-more appends to it. remberType records which card paging follows, and index holds the
 * page number shared by all history requests.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyMedicationHistoryAdpter;
import com.renleto.drugsprohet.adapter.SpinnerMedicationHistoryAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.PrescCareListBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyMedicationHistoryActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Spinner spinner_card_code;
    private TextView tv_query, tvUserName, tvSex, tv_info, nameHospital;
    private ShapeLoadingDialog shapeLoadingDialog;
    private XListView xListView;
    private ImageView image_hospital;
    /**
     * Cards returned for this member and hospital; entry 0 also supplies the hospital image and
     * name passed to the detail screens.
     */
    List<PrescCareListBean> myInfo;
    private MyMedicationHistoryAdpter historyAdpter;
    /**
     * Rows currently shown. This one list object is cleared and refilled but never reassigned,
     * which lets setAdapter just notify the adapter after the first page.
     */
    List<MedicationHistoryListBean> mHistoryMyInfo;
    /**
     * Used only to delay refresh and load-more work by one second; it is separate from the reply
     * handler below.
     */
    private Handler myHandler = new Handler();
    private Context context;
    /**
     * Kind of history request in flight, one of NORNAL, REFRESH or LOADMORE; both the success
     * branch that merges rows and the error branch read it.
     */
    private int urlFlag = NORNAL;
    /**
     * 1-based page number, sent as pageno.
     */
    private int index = 1;
    /**
     * A reply with exactly this many rows counts as a full page and enables pull-up loading; it
     * matches the pagesize of 10 sent in the requests.
     */
    private int allNum = 10;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private final int DRUG_HISTORY = 0; //用药记录
    private final int DRUG_SERVICE = 1; //用药服务
    private int hospitalId;
    private String qualification;
    /**
     * Card of the spinner row last selected; queryCard sends it, and paging sends it as patientId
     * while remberType is 2.
     */
    private String getSpinnerCard;
    private String card;
    /**
     * Card handed back by a detail screen; reloads triggered by a returned result request history
     * for it.
     */
    private String resultCard;
    /**
     * Starts at 0, becomes 1 after the automatic load of the first card and 2 after a query from
     * the button. While it is 0, refresh and load-more send no request.
     */
    private int remberType;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medication_history_layout);
        backKey(R.id.iv_back, this);
        context = this;
        //获取上一页面传来的医院id、用药资质
        Intent intent = getIntent();
        hospitalId = intent.getIntExtra("hospitalId", 0);
        qualification = intent.getStringExtra("qualification");
        initView();
        // The card list is requested only after initView, since its reply fills the spinner and
        // image views.
        getCardUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        spinner_card_code = findViewById(R.id.spinner_card_code);
        tv_query = findViewById(R.id.tv_query);
        image_hospital = findViewById(R.id.image_hospital);
        nameHospital = findViewById(R.id.nameHospital);
        tvUserName = findViewById(R.id.tvUserName);
        tvSex = findViewById(R.id.tvSex);
        tv_info = findViewById(R.id.tv_info);
        xListView = findViewById(R.id.xListView);
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        spinner_card_code.setOnItemSelectedListener(this);
        tv_query.setOnClickListener(this);
        mHistoryMyInfo = new ArrayList<>();
    }

    /**
     * 获取用药历史服务信息就诊卡
     **/
    private void getCardUrl() {
        shapeLoadingDialog.setLoadingText("正在加载");
        shapeLoadingDialog.show();
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        Type listType = new TypeToken<BaseBean<List<PrescCareListBean>>>() {
        }.getType();
        //请求网络
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        json.addProperty("hospitalId", hospitalId);
        // Reply code 0X64 routes the result to the card-list branch of the handler.
        HttpRequestUtils.request(this, "MyMedicationHistory_getCardUrl", json, URLs.GET_PRESC_CARDLIST, handler, 0X64, listType);
    }

    /**
     * 获取用药历史服务信息
     **/
    private void getUrlAllList(String patientId) {
        // Sends the current index and urlFlag as they stand, so callers set them first; unlike
        // queryCard, it doesn't show the loading dialog.
        Type listType = new TypeToken<BaseBean<List<MedicationHistoryListBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("patientId", patientId);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        //请求网络
        HttpRequestUtils.request(this, "MyMedicationHistory_getUrlAllList", json, URLs.GET_PRESCRIPTION_PRESCRIPTIONLIST, handler, 0XC8, listType);
    }

    /**
     * 获取用药历史服务信息(选择从新查询)
     **/
    private void queryCard(String spinnerCard) {
        shapeLoadingDialog.show();
        // A fresh query always starts at page 1 in normal mode and makes later paging follow
        // getSpinnerCard.
        remberType = 2;
        index = 1;
        urlFlag = NORNAL;
        Type listType = new TypeToken<BaseBean<List<MedicationHistoryListBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("patientId", spinnerCard);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        //请求网络
        HttpRequestUtils.request(this, "MyMedicationHistory_getUrlAllList", json, URLs.GET_PRESCRIPTION_PRESCRIPTIONLIST, handler, 0XC8, listType);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 0x064) {
                        myInfo = (List<PrescCareListBean>) msg.obj;
                        // With no cards, nothing further is requested and only the loading dialog
                        // closes.
                        if (myInfo != null && myInfo.size() > 0) {
                            Tools.showSquareImageView(MyMedicationHistoryActivity.this, myInfo.get(0).getHospitalpicsmlpath(), image_hospital);
                            SpinnerMedicationHistoryAdpter spinnerAdpter = new SpinnerMedicationHistoryAdpter(context, myInfo);
                            spinner_card_code.setAdapter(spinnerAdpter);
                            remberType = 1;
                            // Startup goes straight on to the first card's history without waiting
                            // for a spinner choice.
                            getUrlAllList(myInfo.get(0).getCard());
                        } else {
                            shapeLoadingDialog.dismiss();
                        }
                    } else if (msg.arg1 == 0XC8) {
                        shapeLoadingDialog.dismiss();
                        List<MedicationHistoryListBean> historyMyInfo = (List<MedicationHistoryListBean>) msg.obj;
                        int num = historyMyInfo.size();
                        xListView.setVisibility(View.VISIBLE);
                        // Example: a page of 10 rows enables pull-up loading; a page of 7 disables
                        // it, since no further page is expected.
                        if (num == allNum) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                        // An empty reply shows the empty-state text only for a first load or a
                        // refresh; an empty load-more page keeps the rows already shown.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                tv_info.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                            }
                        } else if (urlFlag == LOADMORE) {
                            mHistoryMyInfo.addAll(historyMyInfo);
                            setAdapter();
                        } else {
                            // Each row overwrites the same name, sex and hospital labels, so the
                            // header ends up showing the last row's values.
                            for (int i = 0; i < historyMyInfo.size(); i++) {
                                tvUserName.setText("姓名：" + historyMyInfo.get(i).getPatientName());
                                tvSex.setText("性别：" + historyMyInfo.get(i).getSex());
                                nameHospital.setText(historyMyInfo.get(i).getHospitalname());
                            }
                            mHistoryMyInfo.clear();
                            mHistoryMyInfo.addAll(historyMyInfo);
                            setAdapter();
                        }
                    }
                    break;
                case 2:
                    // A failed load-more leaves the page number where it was before the request.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(MyMedicationHistoryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shapeLoadingDialog.dismiss();
                    break;
                default:
                    break;
            }


        }
    };

    private void setAdapter() {
        // The adapter is created once over mHistoryMyInfo; later calls only notify it, because the
        // rows change inside that same list.
        if (historyAdpter == null) {
            historyAdpter = new MyMedicationHistoryAdpter(mHistoryMyInfo, context);
            xListView.setAdapter(historyAdpter);
        } else {
            historyAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before indexing the rows, so list position 1
        // maps to entry 0.
        int serviceState = mHistoryMyInfo.get(position - 1).getPrescStatus();
        isIntent(position - 1, serviceState);
        Log.v("serviceState", position + " 状态" + serviceState);

        Calendar calendar = Calendar.getInstance();
        // Seconds elapsed since local midnight; for 10:30:15 that is 36000 + 1800 + 15 = 37815.
        // Subtracting this from the current epoch seconds gives the start of today, which is only
        // logged.
        long count = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        long l = calendar.getTimeInMillis() / 1000;
        Log.v("test111", "时" + calendar.get(Calendar.HOUR_OF_DAY) + "分" + calendar.get(Calendar.MINUTE) + "秒" + calendar.get(Calendar.SECOND) + "今天0点的时间戳：" + new Date((l - count) * 1000) + "最后的秒" + (l - count));
    }

    private void onLoad() {
        // The indicators stop and the refresh time is stamped right after the request is sent, not
        // when its reply arrives.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String t1 = dateFormat.format(d1);
        xListView.setRefreshTime(t1);
    }

    @Override
    public void onRefresh() {
        // The work runs after a one-second delay, posted through myHandler.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh reloads page 1 and replaces the rows, for whichever card remberType
                // points to.
                urlFlag = REFRESH;
                index = 1;
                if (remberType == 1) {
                    getUrlAllList(myInfo.get(0).getCard());
                } else if (remberType == 2) {
                    getUrlAllList(getSpinnerCard);
                }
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
                // Example: after page 1 is shown, index becomes 2 and page 2 is requested; if no
                // rows are shown yet, it falls back to 1. The error branch undoes this increment
                // when the request fails.
                index++;
                if (mHistoryMyInfo.size() == 0) {
                    index = 1;
                }
                if (remberType == 1) {
                    getUrlAllList(myInfo.get(0).getCard());
                } else if (remberType == 2) {
                    getUrlAllList(getSpinnerCard);
                }
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                queryCard(getSpinnerCard);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice; nothing is loaded until the query button is pressed.
        getSpinnerCard = myInfo.get(position).getCard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //跳转（0：用药记录，其他：用药服务）
    private void isIntent(int position, int drugState) {
        Intent intent;
        // Status 0 opens the record screen and any other status opens the service screen. Both get
        // the same row extras, except that the service path also stores the status in preferences
        // and passes hospitalId as a String rather than an int.
        if (drugState == 0) {
            intent = new Intent(MyMedicationHistoryActivity.this, MedicationHistoryDetailActivity.class);
            intent.putExtra("imageHospital", myInfo.get(0).getHospitalpicsmlpath());
            intent.putExtra("hospitalName", myInfo.get(0).getHospitalname());
            intent.putExtra("cardType", mHistoryMyInfo.get(position).getType());
            intent.putExtra("card", mHistoryMyInfo.get(position).getPatientId());
            intent.putExtra("billno", mHistoryMyInfo.get(position).getBillno());
            intent.putExtra("rcptInfo", mHistoryMyInfo.get(position).getRcptInfo());
            intent.putExtra("prescno", mHistoryMyInfo.get(position).getPrescNo());
            // Keeps the first ten characters of the date; a shorter string throws
            // StringIndexOutOfBoundsException.
            intent.putExtra("prescDate", mHistoryMyInfo.get(position).getPrescDate().substring(0, 10));
            intent.putExtra("memberName", mHistoryMyInfo.get(position).getPatientName());
            intent.putExtra("recodeDrug", (Serializable) (mHistoryMyInfo.get(position).getRecordDrug()));
            intent.putExtra("hospitalId", hospitalId);
            // The patient id passed on is the card this list was loaded for, picked the same way
            // paging picks it.
            if (remberType == 1) {
                intent.putExtra("patientId", myInfo.get(0).getCard());
            } else if (remberType == 2) {
                intent.putExtra("patientId", getSpinnerCard);
            }
            intent.putExtra("qualification", qualification);
            startActivityForResult(intent, DRUG_HISTORY);
        } else {
            intent = new Intent(MyMedicationHistoryActivity.this, MedicationServiceDetailActivity.class);
            sp.putInt(SpConstants.user, "DrugsState", drugState);
            intent.putExtra("imageHospital", myInfo.get(0).getHospitalpicsmlpath());
            intent.putExtra("hospitalName", myInfo.get(0).getHospitalname());
            intent.putExtra("cardType", mHistoryMyInfo.get(position).getType());
            intent.putExtra("card", mHistoryMyInfo.get(position).getPatientId());
            intent.putExtra("billno", mHistoryMyInfo.get(position).getBillno());
            intent.putExtra("rcptInfo", mHistoryMyInfo.get(position).getRcptInfo());
            intent.putExtra("prescno", mHistoryMyInfo.get(position).getPrescNo());
            intent.putExtra("prescDate", mHistoryMyInfo.get(position).getPrescDate().substring(0, 10));
            intent.putExtra("memberName", mHistoryMyInfo.get(position).getPatientName());
            intent.putExtra("recodeDrug", (Serializable) (mHistoryMyInfo.get(position).getRecordDrug()));
            intent.putExtra("hospitalId", hospitalId + "");
            if (remberType == 1) {
                intent.putExtra("patientId", myInfo.get(0).getCard());
            } else if (remberType == 2) {
                intent.putExtra("patientId", getSpinnerCard);
            }
            intent.putExtra("qualification", qualification);
            startActivityForResult(intent, DRUG_SERVICE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request and result pair other than the two handled below leaves the list unchanged.
        switch (requestCode) {
            case DRUG_HISTORY:
                switch (resultCode) {
                    // Result code 1 from the record screen reloads with the card it returns,
                    // restarting at page 1 and replacing the list.
                    case 1:
                        resultCard = data.getStringExtra("card");
                        index = 1;
                        urlFlag = REFRESH;
                        getUrlAllList(resultCard);
                        Log.v("resultCard", resultCard);
                        break;
                    default:
                        break;
                }
                break;
            case DRUG_SERVICE:
                switch (resultCode) {
                    // Result code 2 from the service screen triggers the same page-1 reload for
                    // the returned card as the record screen's result.
                    case 2:
                        resultCard = data.getStringExtra("card");
                        index = 1;
                        urlFlag = REFRESH;
                        getUrlAllList(resultCard);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
