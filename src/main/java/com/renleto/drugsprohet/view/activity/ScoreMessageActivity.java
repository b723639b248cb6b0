/*
 * Shows one message category, chosen by the "messageType" extra, as a paged list with
 * pull-to-refresh and load-more on an XListView, and falls back to locally saved lists when
 * offline. Types 1 and 2 are requested as MessageDetailBean pages shown by MessageDetailAdpter;
 * types 3 and 4 as TypeMessageDeatilBean pages shown by TypeMessageAdapter. Both go to the same
 * URL with pageno and pagesize, and the handler tells them apart by tag 100 or 200.
 * initContentView runs findView, then initData, which picks the ListDataSave store, then
 * isNetWork, which loads the cache or sends the first request. The refresh callbacks set index and
 * urlFlag before each request, and the handler reads urlFlag to append or replace and rolls index
 * back after a failed load-more.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MessageDetailAdpter;
import com.renleto.drugsprohet.adapter.TypeMessageAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MessageDetailBean;
import com.renleto.drugsprohet.bean.TypeMessageDeatilBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.ListDataSave;
import com.renleto.drugsprohet.utils.NetWorkUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息详情页面(积分详情页面)
 */
public class ScoreMessageActivity extends BaseActivity implements XListView.IXListViewListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Only LOADMORE changes what the handler does: it appends instead of replacing, shows no empty
     * text and rolls back the page on failure.
     */
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * Values 1 to 4 pick the bean type, adapter, cache store and cache key; any other value
     * creates no store and sends no request.
     */
    public int messageType;
    public String title;
    private TextView tvTitle, tvInfo;
    private XListView lv;
    /**
     * Sent as "pageno"; refresh resets it to 1 and load-more adds 1.
     */
    private int index = 1;// 数据列表页数
    /**
     * Matches the pagesize of 10 sent in getUrl, so a page of exactly this size suggests more may
     * follow.
     */
    private int allNum = 10;// 每页数据列表
    private Context context;
    /**
     * Used only to delay refresh and load-more by 1000 ms; replies arrive on handler instead.
     */
    private Handler myHandler = new Handler();
    private int urlFlag = NORNAL;
    /**
     * The list behind the adapter for the current type: replaced on a first load or refresh,
     * extended on load-more.
     */
    List<MessageDetailBean> myInfo;
    List<TypeMessageDeatilBean> typeInfo;
    private MessageDetailAdpter adapter;
    private TypeMessageAdapter typeAdapter;
    private ListDataSave dataSave;

    /**
     * what 1 is a success whose arg1 is the tag from getUrl (100 for types 1 and 2, 200 for types
     * 3 and 4); what 2 is a failure with text in obj.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<MessageDetailBean> infoList = (List<MessageDetailBean>) msg.obj;
                        int num = infoList.size();
                        lv.setVisibility(View.VISIBLE);
                        // flag用于判断是否开启上拉刷新
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty first page or refresh shows the placeholder, while an empty
                            // load-more keeps the rows already shown.
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("暂无相关信息");
                            }
                        } else {
                            tvInfo.setVisibility(View.GONE);
                            if (urlFlag == LOADMORE) {
                                for (MessageDetailBean data : infoList) {
                                    myInfo.add(data);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A first load or refresh binds a fresh adapter, so the list
                                // restarts from page 1.
                                myInfo = infoList;
                                adapter = new MessageDetailAdpter(myInfo, context);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            // The whole list so far is saved after each non-empty page, so the
                            // offline view in isNetWork shows every page loaded; the keys here
                            // must match the ones read there.
                            if (messageType == 1) {
                                dataSave.setDataList("xz_type1", myInfo);
                            } else if (messageType == 2) {
                                dataSave.setDataList("jf_type2", myInfo);
                            }
                        }
                    } else if (msg.arg1 == 200) {
                        // Same flow as above for types 3 and 4, using the other bean, adapter and
                        // cache keys.
                        List<TypeMessageDeatilBean> typeList = (List<TypeMessageDeatilBean>) msg.obj;
                        int num = typeList.size();
                        lv.setVisibility(View.VISIBLE);
                        // flag用于判断是否开启上拉刷新
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("暂无相关信息");
                            }
                        } else {
                            tvInfo.setVisibility(View.GONE);
                            if (urlFlag == LOADMORE) {
                                for (TypeMessageDeatilBean data : typeList) {
                                    typeInfo.add(data);
                                }
                                typeAdapter.notifyDataSetChanged();
                            } else {
                                typeInfo = typeList;
                                typeAdapter = new TypeMessageAdapter(typeInfo, context);
                                lv.setAdapter(typeAdapter);
                                typeAdapter.notifyDataSetChanged();
                            }
                            if (messageType == 3) {
                                dataSave.setDataList("zj_type3", typeInfo);
                            } else if (messageType == 4) {
                                dataSave.setDataList("hz_type4", typeInfo);
                            }
                        }
                    }
                    break;
                case 2:
                    // A failed load-more leaves the page number where it was before the request.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_layout);
        context = this;
        backKey(R.id.iv_back, this);
        findView();
        // initData must run before isNetWork, because isNetWork needs messageType and dataSave.
        initData();
        isNetWork();
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        lv = (XListView) findViewById(R.id.lv);
    }

    /*
     * initData(初始化方法)
     */
    private void initData() {
        Intent intent = getIntent();
        messageType = intent.getIntExtra("messageType", 0);
        title = intent.getStringExtra("title");
        tvTitle.setText(title);
        lv.setOnItemClickListener(this);
        lv.setXListViewListener(this);
        // Each type gets its own store name, and the list keys written in the handler live inside
        // it.
        switch (messageType) {
            case 1:
                dataSave = new ListDataSave(context, "xz_detail_list");
                break;
            case 2:
                dataSave = new ListDataSave(context, "jf_detail_list");
                break;
            case 3:
                dataSave = new ListDataSave(context, "zj_detail_list");
                break;
            case 4:
                dataSave = new ListDataSave(context, "hz_detail_list");
                break;
        }
    }

    /*
     * getUrl(异步加载数据) type 消息类型
     */
    private void getUrl(int type) {
        // Both branches send the same body to the same URL; they differ only in the reply type and
        // the tag the handler checks.
        switch (type) {
            case 1:
            case 2:
                JsonObject json = new JsonObject();
                Type listType;
                listType = new TypeToken<BaseBean<List<MessageDetailBean>>>() {
                }.getType();
                // The member id comes from the user preferences with 0 as the fallback.
                json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
                json.addProperty("pageno", index);
                // Fixed at 10 to match allNum, which the handler uses to decide whether load-more
                // stays on.
                json.addProperty("pagesize", 10);
                json.addProperty("messageType", messageType);
                HttpRequestUtils.request(context, "ScoreMessageActivity", json, URLs.MESSAGE_DET_LIST_2_1_0, handler,
                        100, listType);
                break;
            case 3:
            case 4:
                JsonObject json2 = new JsonObject();
                Type listType2 = new TypeToken<BaseBean<List<TypeMessageDeatilBean>>>() {
                }.getType();
                json2.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
                json2.addProperty("pageno", index);
                json2.addProperty("pagesize", 10);
                json2.addProperty("messageType", messageType);
                HttpRequestUtils.request(context, "ScoreMessageActivity", json2, URLs.MESSAGE_DET_LIST_2_1_0, handler,
                        200, listType2);
                break;
        }
    }

    /*
     * onRefresh()/onLoadMore(刷新-上拉加载)
     */
    @Override
    public void onRefresh() {
        // urlFlag and index are set inside the delayed runnable, right before the request, so the
        // handler sees the values for this request.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getUrl(messageType);
                // Called right after the request is issued, not on the reply, so the pull
                // indicator stops before the data arrives.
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
                tvInfo.setVisibility(View.GONE);
                // Example: index 1 becomes 2; but if nothing is loaded yet, the check below puts
                // it back to 1, so load-more then fetches the first page.
                index++;
                // Picks the list that belongs to the current type's adapter.
                List<?> shown = (messageType == 3 || messageType == 4) ? typeInfo : myInfo;
                if (shown.size() == 0) {
                    index = 1;
                }
                getUrl(messageType);
                onLoad();

            }
        }, 1000);
    }

    /*
     * onLoad() (用于数据显示到达最后一页的状态-刷新)
     */
    private void onLoad() {
        // Both indicators are stopped whichever one started, and the refresh time is stamped as
        // "yyyy-MM-dd HH:mm:ss" in the device locale.
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDate = sdf1.format(date);
        lv.setRefreshTime(currentDate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public int getMessageType() {

        return messageType;
    }

    /*
     * isType(根据传递的消息类型显示不同URL)
     */
    private void isType(int intentType) {
        // Maps types 1 to 4 to getUrl; any other value sends no request.
        switch (intentType) {
            case 1:
                getUrl(1);
                break;
            case 2:
                getUrl(2);
                break;
            case 3:
                getUrl(3);
                break;
            case 4:
                getUrl(4);
                break;
        }
    }

    /*
     * isNetWork(判断网络情况)
     */
    private void isNetWork() {
        // Offline, the list saved by the handler is shown for the type (getxzDataList for 1 and 2,
        // getzjDataList for 3 and 4); online, the first page is requested with urlFlag still
        // NORNAL.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            switch (messageType) {
                case 1:
                    if (dataSave.getxzDataList("xz_type1").toString() != null) {
                        myInfo = dataSave.getxzDataList("xz_type1");
                        adapter = new MessageDetailAdpter(myInfo, context);
                        lv.setAdapter(adapter);
                    }
                    break;
                case 2:
                    if (dataSave.getxzDataList("jf_type2").toString() != null) {
                        myInfo = dataSave.getxzDataList("jf_type2");
                        adapter = new MessageDetailAdpter(myInfo, context);
                        lv.setAdapter(adapter);
                    }
                    break;
                case 3:
                    if (dataSave.getzjDataList("zj_type3") != null) {
                        typeInfo = dataSave.getzjDataList("zj_type3");
                        typeAdapter = new TypeMessageAdapter(typeInfo, context);
                        lv.setAdapter(typeAdapter);
                    }
                    break;
                case 4:
                    if (dataSave.getzjDataList("hz_type4") != null) {
                        typeInfo = dataSave.getzjDataList("hz_type4");
                        typeAdapter = new TypeMessageAdapter(typeInfo, context);
                        lv.setAdapter(typeAdapter);
                    }
                    break;

            }
        } else {
            isType(messageType);
        }
    }


}
