/*
 * Loads the signed-in member's consultation list ten entries at a time and shows it in a
 * pull-to-refresh XListView. A request posts its result to the handler field, and urlFlag decides
 * there whether the page replaces the list or is added to it. Refresh and load-more wait one
 * second, then change the page index and request again; a failed load-more sets the index back.
 * Tapping a row opens AdvisoryDeatilActivity with that row's fields as extras. A NIM
 * recent-contact observer is registered on creation and keeps the newest contact list in messages.
 * onDestroy unregisters the observer and drops pending delayed tasks.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.AdvidoryAdpter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointmentsAdvisoryActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView xlv;
    private AdvidoryAdpter adapter;
    /**
     * Records the mode of the last request: NORNAL or REFRESH replace the list, while LOADMORE
     * appends to it.
     */
    private int urlFlag = NORNAL;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * One-based page number sent as pageNo.
     */
    private int index = 1;
    /**
     * Matches the pageSize of 10 sent in each request, so a page this size means more rows may
     * follow.
     */
    private int allNum = 10;
    private int intentType;
    private List<AdvisoryBean> advisoryBean;
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    /**
     * Used only to delay refresh and load-more; onDestroy clears its queue.
     */
    private Handler myHandler = new Handler();
    private String prescNo;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Replaced whole by messageObserver on each recent-contact event.
     */
    public List<RecentContact> messages;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointments_advisory_layout);
        backKey(R.id.iv_back, this);
        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);
        initView();
        getConsultList();
    }

    private void initView() {
        Intent intent = getIntent();
        messages = new ArrayList<>();
        intentType = intent.getIntExtra("intentType", -1);
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setOnItemClickListener(this);
        xlv.setXListViewListener(this);
        advisoryBean = new ArrayList<>();
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("正在加载");
    }

    public void getConsultList() {
        // Shown for every request and dismissed at the start of handleMessage, whatever the
        // outcome.
        shapeLoadingDialog.show();
        // The anonymous subclass keeps the full generic type, so Gson can parse the body into
        // BaseBean<List<AdvisoryBean>>.
        Type listType = new TypeToken<BaseBean<List<AdvisoryBean>>>() {}.getType();
        JsonObject json = new JsonObject();
        json.addProperty("pageNo", index);
        json.addProperty("pageSize", 10);
        // memberId comes from shared preferences and defaults to 0 when it is missing.
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        HttpRequestUtils.request(this,"AppointmentsAdvisoryActivity_getConsultList",json, URLs.CONSULT_LIST, handler, 200, listType);
    }

    // 处理请求结果
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // 200 matches the code passed to HttpRequestUtils.request in getConsultList.
                    if (msg.arg1 == 200) {
                        List<AdvisoryBean> myInfo = (List<AdvisoryBean>) msg.obj;
                        int num = myInfo.size();
                        // Load-more stays enabled only when a full page came back. For example, 10
                        // rows enable it, while 7 rows disable it because no further page is
                        // expected.
                        if (num == allNum) {
                            xlv.setPullLoadEnable(true);
                        } else {
                            xlv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty first page or refresh hides the list and shows a toast. An
                            // empty load-more page leaves the rows already shown.
                            if (urlFlag != LOADMORE) {
                                xlv.setVisibility(View.GONE);
                                Tools.showTextToast("暂无数据");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                advisoryBean.addAll(myInfo);
                                setAdapter();
                            } else {
                                advisoryBean.clear();
                                advisoryBean.addAll(myInfo);
                                setAdapter();
                            }
                        }
                    }
                    break;
                case 2:
                    // Sets back the increment from onLoadMore so the failed page is requested
                    // again next time. For example, a failed request for page 3 leaves index at 2
                    // and urlFlag at NORNAL.
                    if (urlFlag == LOADMORE && index > 1) {
                        index = index - 1;
                        urlFlag = NORNAL;
                    }
                    // In the failure case, msg.obj carries the text shown to the user.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    //填充数据
    private void setAdapter() {
        // The adapter is created once over advisoryBean. Later calls only notify it, because
        // advisoryBean is always changed in place and never reassigned.
        if (adapter == null) {
            adapter = new AdvidoryAdpter(advisoryBean, this);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //listview监听事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        // Each lookup uses position - 1, so list positions are one ahead of indexes in
        // advisoryBean.
        Long prescTime = advisoryBean.get(position - 1).getPrescdate();
        String prescDate = df3.format(prescTime);
        Intent intent = new Intent(this, AdvisoryDeatilActivity.class);
        intent.putExtra("rcptInfo", advisoryBean.get(position - 1).getRcptinfo());
        intent.putExtra("prescNo", advisoryBean.get(position - 1).getBillNo());
        intent.putExtra("prescDate", prescDate);
        intent.putExtra("imageHead", advisoryBean.get(position - 1).getPicpath());
        intent.putExtra("ExpertName", advisoryBean.get(position - 1).getExpertName());
        intent.putExtra("Hospitaltitle", advisoryBean.get(position - 1).getHospitaltitle());
        intent.putExtra("Academictitle", advisoryBean.get(position - 1).getAcademictitle());
        intent.putExtra("Specialize", advisoryBean.get(position - 1).getSpecialize());
        intent.putExtra("Description", advisoryBean.get(position - 1).getConsultList().getDescription());
        intent.putExtra("Allergy", advisoryBean.get(position - 1).getConsultList().getAllergy());
        intent.putExtra("Mobile", advisoryBean.get(position - 1).getConsultList().getMobile());
        intent.putExtra("pics", (Serializable) advisoryBean.get(position - 1).getConsultList().getPics());
        intent.putExtra("intentType", intentType);
        intent.putExtra("patientName", advisoryBean.get(position - 1).getPatientName());
        intent.putExtra("sex", advisoryBean.get(position - 1).getSex());
        intent.putExtra("age", advisoryBean.get(position - 1).getAge());
        long consultingTime = advisoryBean.get(position - 1).getConsultList().getWritedate();
        intent.putExtra("consultingTime", consultingTime);
        Log.v("consultingTime", consultingTime + "");
        // Type 2 sends the tapped item's own drug records as mineInfo. Every other type sends the
        // listMyInfo this screen itself received.
        if (intentType == 2) {
            intent.putExtra("mineInfo", (Serializable) advisoryBean.get(position - 1).getRecordDrug());
        } else {
            intent.putExtra("listMyInfo", (Serializable) listMyInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // After the one-second delay the index goes back to page 1. onLoad runs right after the
        // request is sent, so the indicators stop before the response arrives.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getConsultList();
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
                // If nothing has loaded yet, load-more falls back to page 1 instead of skipping to
                // page 2.
                index++;
                if(advisoryBean.size() == 0) index = 1;
                getConsultList();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Stops both pull indicators and stamps the header with the current local time.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        xlv.setRefreshTime(dateStr);
    }

    public int pushIntentType() {
        return intentType;
    }

    public void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
    }

    /**
     * Keeps the newest recent-contact list and only stores it; nothing else here reacts to it.
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            AppointmentsAdvisoryActivity.this.messages = messages;
        }
    };

    @Override
    protected void onDestroy() {
        // Removes delayed refresh and load-more tasks so none sends a request after the screen is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
        registerObservers(false);
        super.onDestroy();
    }
}
