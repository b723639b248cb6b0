/*
 * Shows a paged list of expert teams fetched from the EXPERT_TEAM_LIST endpoint in pages of 20,
 * with pull-to-refresh and load-more driven by XListView callbacks. Every request goes through
 * getUrl, which sends the current index as pageno and hands the reply to handler. urlFlag records
 * whether the request was a first load, a refresh or a load-more, and handler uses it to choose
 * between replacing myInfo with a new adapter and appending to it. A failed load-more steps index
 * back. Tapping a row opens ConsultingPhysicianActivity with that team's id plus the type and id
 * extras this screen was started with.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ExpertTeamAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ExpertTeamBean;
import com.renleto.drugsprohet.bean.ExpertTeamInfo;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExpertTeamActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ExpertTeamActivity";

    private Handler myHandler = new Handler();
    /**
     * Kind of request last started, one of NORNAL, REFRESH or LOADMORE. It keeps its value until
     * the next callback sets it, and handler reads it when the reply arrives.
     */
    private int urlFlag = NORNAL;//url是否第一次加载
    /**
     * Page number sent as pageno, starting at 1. Refresh resets it to 1 and load-more raises it by
     * one.
     */
    private int index = 1;   //查询条目索引
    /**
     * Full page size, equal to the pagesize of 20 sent in getUrl. handler compares each reply's
     * size against it.
     */
    private int allNum = 20; //查询所有条目数
    private Boolean clickFlag = true;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private ExpertTeamAdapter adapter;
    private Context context;
    private LoadingView iv_loading;
    /**
     * Rows shown by adapter. A first load or refresh replaces it with the reply's list, while
     * load-more appends to it in place and then calls notifyDataSetChanged.
     */
    List<ExpertTeamBean> myInfo;
    private Button btSearch;
    private XListView lv;
    private TextView tvInfo;
    private LinearLayout ll_noSignal;
    private List<ExpertTeamInfo> list;
    private ExpertTeamInfo temp;
    /**
     * type and intentId are read from the starting intent in initContentView, with defaults 1 and
     * 0. Both are forwarded to ExpertTeamAdapter and to ConsultingPhysicianActivity.
     */
    private int type=1;
    private int intentId=0;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_team);
        ActivityTaskManager.getInstance().putActivity("ExpertTeamActivity", this);
        backKey(R.id.iv_back, this);
        // findview must run before getUrl, because getUrl and handler use tvInfo, lv and
        // iv_loading, which it assigns.
        findview();
        iv_loading.setVisibility(View.VISIBLE);
        Intent intent =getIntent();
        type=intent.getIntExtra("type",1);
        intentId=intent.getIntExtra("id",0);
        if(type==2){

        }
        // Initial load: urlFlag is still NORNAL and index is 1, so the reply replaces the list.
        getUrl();
    }
    private void findview() {
        list=new ArrayList<ExpertTeamInfo>();
        context=this;
        lv=(XListView)findViewById(R.id.xlv);
        lv.setOnItemClickListener(this);
        lv.setXListViewListener(this); //设置刷新和加载更多监听
        iv_loading=(LoadingView)findViewById(R.id.iv_loading);
        tvInfo=(TextView)findViewById(R.id.tv_info);
        ImageView ivHome= (ImageView) findViewById(R.id.iv_home);
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
            }
        });
    }
    //异步加载数据的回调函数
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the loading view for every message, success or failure.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // 100 is the code passed to HttpRequestUtils.request in getUrl. A what 1
                    // message with any other arg1 changes nothing beyond hiding the loading view.
                    if (msg.arg1 == 100){
                        iv_loading.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        List<ExpertTeamBean> list=(List<ExpertTeamBean>) msg.obj;
                        int num=list.size();
                        // Load-more stays on only when exactly allNum (20) entries arrive. Any
                        // other count, fewer or more, turns it off.
                        if(num==allNum){
                            lv.setPullLoadEnable(true);
                        }else {
                            lv.setPullLoadEnable(false);
                        }
                        // An empty page on a first load or refresh hides the list and shows the
                        // no-info text. On load-more it only leaves load-more switched off,
                        // keeping the rows already shown.
                        if(num==0){
                         if(urlFlag!=LOADMORE){
                             lv.setVisibility(View.GONE);
                             tvInfo.setVisibility(View.VISIBLE);
                             tvInfo.setText("没有相关信息");
                         }
                        }else{
                            // Example: a first page of 20 keeps load-more on. A second page of 7
                            // is appended for 27 rows, and load-more switches off. The break
                            // leaves the switch so the adapter is not rebuilt.
                            if(urlFlag==LOADMORE){
                                for (ExpertTeamBean data:list) {
                                    myInfo.add(data);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                            // First load or refresh: a new adapter built on the reply list
                            // replaces the old one, dropping any earlier pages.
                            myInfo=list;
                            adapter=new ExpertTeamAdapter(myInfo,context,intentId,type);
                            lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    // what 2 shows the placeholder and the text carried in msg.obj as a toast,
                    // without changing the rows. A failed load-more leaves the page number where
                    // it was before the request.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    iv_loading.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText("没有相关信息");
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getUrl() {
        tvInfo.setVisibility(View.GONE);
        // The local Type shadows the int field type only inside this method. It tells the request
        // how to parse the reply into BaseBean of a list of ExpertTeamBean.
        Type type = new TypeToken<BaseBean<List<ExpertTeamBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        // pageno is the current index, and pagesize is fixed at 20 to match allNum.
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 20);
        HttpRequestUtils.request(this,TAG,json, URLs.EXPERT_TEAM_LIST,handler,100,type);
    }
    /**
     * 停止刷新,获得时间.
     */
    private void onLoad() {
        // Runs right after getUrl returns in both callbacks, so the spinners stop and the time is
        // stamped without waiting for handler.
        lv.stopRefresh();
        lv.stopLoadMore();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String str = sdf.format(date);
        lv.setRefreshTime(str);
    }

    @Override
    public void onRefresh() {
        // The request starts one second after the pull, posted through myHandler.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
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
                // Example: with index 1, load-more requests pageno 2. If that fails, handler's
                // what 2 case brings index back to 1. An empty myInfo restarts at page 1.
                index = index + 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(context,ConsultingPhysicianActivity.class);
        // position is lowered by one to index myInfo, so list position 1 maps to myInfo element 0.
        intent.putExtra("teamId",myInfo.get(position-1).getTeamid());
        intent.putExtra("id",intentId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The paired onPageStart and onPageEnd calls use the same page name, so together they mark
        // the span during which this screen is shown to the analytics SDK.
        MobclickAgent.onPageStart("咨询药师");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("咨询药师");
    }
}
