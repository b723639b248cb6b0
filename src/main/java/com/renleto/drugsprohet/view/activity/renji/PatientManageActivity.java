/*
 * Shows a searchable, paged list of patient records for one hospital, whose id arrives as an
 * intent extra. prescListManage posts hospitalId, page number, page size and keyword to
 * URLs.PATIENT_MANAGE_LIST. The handler either replaces or appends the adapter's rows, depending
 * on isRefresh. Search, pull-to-refresh and load-more all share num and isRefresh, and each sets
 * them before calling prescListManage. Tapping a row opens MedicationServiceDetailActivity for
 * that record.
 */
package com.renleto.drugsprohet.view.activity.renji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.renji.PatientManagerAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.PatientManageBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SearchEditText;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 患者管理
 */
public class PatientManageActivity extends BaseActivity {
    private RecyclerView patientManageRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchEditText searchEditText;

    private PatientManagerAdapter patientManagerAdapter;
    /**
     * Holds only the last page received; the adapter keeps the accumulated rows.
     */
    private List<PatientManageBean> patientManageBeans;
    private String hospitalId;

    /**
     * 1-based page number sent as pageno; search and refresh reset it to 1, and loadMore raises
     * it.
     */
    private int num = 1;
    private int pageSize = 20;//每页显示条数
    /**
     * Chooses the request tag and whether the handler replaces or appends, so it must be set
     * before prescListManage.
     */
    private boolean isRefresh = true;//是否在刷新

    /**
     * Starts this screen; initView reads the id back under the same "hospitalId" key.
     */
    public static void startActivity(Context context, String hospitalId) {
        Intent intent = new Intent(context, PatientManageActivity.class);
        intent.putExtra("hospitalId", hospitalId);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_manage);
        backKey(R.id.iv_back, this);
        initView();
        initListener();
    }

    private void initView() {
        hospitalId = getIntent().getStringExtra("hospitalId");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //设置颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_color));
        searchEditText = (SearchEditText) findViewById(R.id.searchEdit);
        patientManageRv = (RecyclerView) findViewById(R.id.rv_patient_manage);
        patientManagerAdapter = new PatientManagerAdapter(null);
        patientManageRv.setAdapter(patientManagerAdapter);
        patientManageRv.setLayoutManager(new LinearLayoutManager(this));
        // The first load uses the field defaults num = 1 and isRefresh = true with an empty
        // keyword.
        prescListManage("");//查询处方列表
    }

    private void initListener() {

        /*根据关键字进行搜索，通过监听edittext的输入（rxjava绑定.）*/
        RxTextView.textChanges(searchEditText)
                .debounce(1000, TimeUnit.MILLISECONDS)//（延迟1s后发送输入结果）
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())//（是被观察者执行在主线程）
                /*订阅观察者，也就是输入的结果 (里面是输入的内容CharSequence charSequence)*/
                .subscribe((charSequence) -> {
                    // A new keyword always restarts from the first page as a replace.
                    num = 1;
                    isRefresh = true;
                    prescListManage(charSequence.toString());
                });

        /*上拉加载更多*/
        patientManagerAdapter.setOnLoadMoreListener(() -> loadMore(), patientManageRv);

        /*下拉刷新*/
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh keeps the current search text and reloads page 1.
            num = 1;
            isRefresh = true;
            prescListManage(searchEditText.getText().toString());
        });

        patientManagerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem reads from the adapter's accumulated rows, so positions on later pages
            // resolve correctly; hospitalid is passed as a string.
            PatientManageBean patientManageBean=(PatientManageBean)adapter.getItem(position);
            MedicationServiceDetailActivity.startActivityFromOther(PatientManageActivity.this, patientManageBean.billno, "" + patientManageBean.hospitalid, "4", patientManageBean.patientName, patientManageBean.memberid);
        });

    }

    /**
     * Raises the page before the request; after a first page of 20 rows this sends pageno 2.
     */
    private void loadMore() {
        num++;
        isRefresh = false;
        prescListManage(searchEditText.getText().toString());
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the pull-to-refresh spinner on every result, including errors and load-more
            // replies.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 1:
                    // Example: if a refresh starts while a load-more is pending, isRefresh is
                    // true, so a late reply tagged 101 is dropped.
                    if (msg.arg1 == (isRefresh ? 100 : 101)) {
                        patientManageBeans = (List<PatientManageBean>) msg.obj;
                        if (isRefresh) {
                            //刷新数据
                            patientManagerAdapter.setNewData(patientManageBeans);
                        } else {
                            //加载更多
                            patientManagerAdapter.addData(patientManageBeans);
                        }
                        // A page shorter than pageSize is the last one: with 13 rows load-more is
                        // turned off and marked ended. A full page of 20 leaves it on, so the next
                        // page is requested. A null list also takes the else branch.
                        if (patientManageBeans != null&&patientManageBeans.size() < pageSize) {
                            patientManagerAdapter.setEnableLoadMore(false);
                            patientManagerAdapter.loadMoreEnd();
                        }else {
                            patientManagerAdapter.loadMoreComplete();
                        }
                    }
                    break;
                case 2:
                    Tools.showToast(msg.obj.toString());
                    // A failed load-more undoes its num++, so the retry asks for the same page.
                    // For example, if page 3 fails, num returns to 2 and the next loadMore
                    // requests 3 again.
                    if (!isRefresh) {
                        num--;
                        patientManagerAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };

    /**
     * 查询处方列表
     *
     * @param key
     */
    private void prescListManage(String key) {
        Type listType = new TypeToken<BaseBean<List<PatientManageBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        // Page number and size are sent as strings.
        json.addProperty("pageno", "" + num);
        json.addProperty("pagesize", "" + pageSize);
        json.addProperty("keyWord", key);
        // Tag 100 marks a page-1 reload and 101 a load-more. The handler reads only the tag of
        // the current mode.
        HttpRequestUtils.request(this, "PatientManageActivity_prescListManage",
                json, URLs.PATIENT_MANAGE_LIST, handler, isRefresh ? 100 : 101, listType);
    }

}
