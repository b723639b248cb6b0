/*
 * Shows the signed-in member's cards as a paged list of ten per page, and opens the add-card
 * screen from the title bar. Each load goes through getUrl, which posts the member id and the page
 * number held in index to the card-list endpoint. The reply comes back to handler, which uses
 * urlFlag to decide whether to replace the list or append to it. onResume, onRefresh and
 * onLoadMore each set urlFlag and index before calling getUrl, so those two fields are state
 * shared between a request and its reply. The loading image started in initView stays until the
 * first reply of any kind reaches handler.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CardAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CardBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.card.AddDrugCardActivity;
import com.renleto.drugsprohet.view.customview.XListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardActivity extends BaseActivity implements  XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Values for urlFlag; only LOADMORE changes how handler merges the data, and the other two
     * both make it replace the list.
     */
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private int urlFlag = NORNAL;
    /**
     * Page number sent as pageno, starting at 1.
     */
    private int index = 1;
    /**
     * Must match the pagesize of 10 sent in getUrl, because a page of exactly this many items is
     * taken to mean more may follow.
     */
    private int allNum = 10;
    /**
     * Used only to delay refresh and load-more by one second; server replies go to the separate
     * handler field.
     */
    private Handler myHandler = new Handler();
    private XListView xListView;//加载的ListView
    private TextView tv_info;//无数据时显示信息
    private ImageView iv_loading;//数据加载动画
    /**
     * Stays null until the first non-empty reply outside load-more, and is then replaced by that
     * reply's list.
     */
    List<CardBean> myInfo;
    private CardAdpter adapter;
    private ImageView image_right;//右侧添加药卡
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_layout);
        backKey(R.id.iv_back,this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .init();
        initView();
    }

    /**
     * 获取卡列表
     */
    private void getUrl() {
        // memberId falls back to 0 when no user id is stored, and that value is sent unchanged.
        int memberId = sp.getInt(SpConstants.user,"memberId",0);
        Type listType = new TypeToken<BaseBean<List<CardBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId",memberId);
        json.addProperty("pageno",index);
        json.addProperty("pagesize",10);
        // Request code 100 is the value handler matches in arg1 before it treats msg.obj as the
        // card list.
        HttpRequestUtils.request(this, "CardActivity", json, URLs.SELECT_CARD_LIST, handler, 100, listType);
    }
    private void initView() {
        xListView = (XListView) findViewById(R.id.xListView);
        tv_info = (TextView) findViewById(R.id.tv_info);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        image_right = (ImageView) findViewById(R.id.image_right);

        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        image_right.setOnClickListener(this);

        iv_loading.setVisibility(View.VISIBLE);
        // The animation runs until handler receives its first message, which clears it whatever
        // the result.
        iv_loading.startAnimation(Tools.getAnimation());
    }

    @Override
    public void onRefresh() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getUrl();
                // onLoad runs right after the request is sent, so the pull indicator stops and
                // shows the current time before the reply arrives.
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
                // Example: after pages 1 and 2 are shown, index becomes 3; a failed reply lowers
                // it back to 2 in handler, so the next attempt asks for the same page.
                index++;
                // With nothing in the list yet, load-more asks for the first page instead.
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Ends both the refresh and the load-more indicator, since either one may have started, and
     * stamps the header with the local time as yyyy-MM-dd HH:mm:ss.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(date);
        xListView.setRefreshTime(time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<CardBean> data = (List<CardBean>) msg.obj;
                        int allNums = data.size();
                        // Example: a reply of 10 items keeps pull-to-load-more on, while 7 or 0
                        // items turn it off because that page was the last.
                        if (allNums == allNum) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                        if (allNums == 0) {
                            // An empty later page leaves the shown list alone; only an empty first
                            // page or refresh hides the list and shows the no-data text.
                            if (urlFlag != LOADMORE) {
                                xListView.setVisibility(View.GONE);
                                tv_info.setVisibility(View.VISIBLE);
								// 请求第一页时无内容
                            }

                        } else {// 请求有数据
                            if (urlFlag == LOADMORE) {
                                // Appending changes myInfo, the same list the adapter was built
                                // with, so notifying the adapter is enough.
                                for (CardBean listData : data) {
                                    myInfo.add(listData);
                                }
                                // 通知内容改变
                                adapter.notifyDataSetChanged();

                            } else {
                                tv_info.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                                myInfo = data;
                                // A new adapter is built around the fresh list, so earlier pages
                                // are dropped on refresh or resume.
                                adapter = new CardAdpter(myInfo, CardActivity.this);
                                xListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                case 2:// 请求有误
                    // Undoes the increment from onLoadMore so the failed page is requested again
                    // next time, and keeps index from going below 1.
                    if (urlFlag == LOADMORE && index > 1) {
                        index = index - 1;
                    }
                    // On failure msg.obj carries the text shown to the user.
                    Toast.makeText(CardActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_right:
                AddDrugCardActivity.startActivity(this, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from AddDrugCardActivity, and
        // reloads the list from the first page.
        urlFlag = NORNAL;
        index = 1;
        getUrl();
    }
}
