/*
 * Shows the member's collected drugs as a paged, pull-to-refresh list that can be switched between
 * two orderTime values by the floating button. init reads the member id from preferences, wires
 * the list and button, and sends the first request; getUrl builds the JSON body with memberId,
 * pageno, pagesize 10 and orderTime and hands it to HttpRequestUtils together with handler. The
 * handler treats a message with what 1 and arg1 100 as a page of rows and what 2 as a failure
 * text. urlFlag and index are shared by every request path: urlFlag tells the handler whether to
 * replace or append, and index is the page being asked for. Pull gestures run 1000 ms later
 * through myHandler, whose pending callbacks are dropped in onDestroyView.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CollectDrugAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CollectDrugInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.customview.FloatingButton;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能：我的药箱
 */
public class CollectDrugFragment extends BaseFragment implements
        XListView.IXListViewListener,AdapterView.OnItemClickListener {
    private static final String TAG = "CollectDrugFragment";
    private View view;
    /**
     * Filled on the first getInstance call and returned by every later call, so all callers share
     * one fragment object.
     */
    public static CollectDrugFragment instance = null;
    private Button btSearch;
    /**
     * Backing list of the adapter: a first load or refresh makes it the reply list itself, and
     * load-more appends to it so the adapter sees the new rows.
     */
    private List<CollectDrugInfo> myInfo;
    private Context context;
    private CollectDrugAdapter adapter;
    /**
     * Carries only the delayed pull-to-refresh and load-more runnables; server replies go to
     * handler instead.
     */
    private Handler myHandler = new Handler();
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * Set before each request and read by handler when a reply arrives, to choose between
     * replacing the rows (NORNAL, REFRESH) and appending them (LOADMORE).
     */
    private int urlFlag = NORNAL;
    private XListView lv;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    /**
     * One-based page number sent as pageno: reset to 1 by refresh and by the button, raised by
     * load-more, and lowered again when a load-more request fails.
     */
    private int index = 1;
    /**
     * Equals the pagesize of 10 sent in getUrl, so a full page of 10 rows enables
     * pull-to-load-more and a page of, say, 7 rows disables it.
     */
    private int allNum = 10;
    private LoadingView iv_loading;
    private Boolean clickFlag = true;
    private TextView tvInfo;
    private FloatingButton fab;
    private ShapeLoadingDialog shapeLoadingDialog;//加载对话框
    private int userId;
    /**
     * true makes getUrl() send orderTime "1", false sends "0"; only the floating button changes
     * it.
     */
    private boolean flag = true;


    /**
     * 获取Fragment实例
     */
    public static CollectDrugFragment getInstance() {
        if (instance == null) {
            instance = new CollectDrugFragment();
        }
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_collect_drug, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        context = getActivity();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        // Falls back to member id 0 when no id is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden until handler receives the first page.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
         fab = (FloatingButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts again from page 1 with NORNAL, so the reply replaces the rows
                // rather than appending to them.
                index = 1;
                urlFlag = NORNAL;
                // The order is toggled before sending. With flag true it becomes false and "0" is
                // sent; the next tap sets it true, and getUrl() then reads it and sends "1".
                if (flag) {
                    flag = false;
                    // The icon reflects the order that was just requested.
                    fab.setImageDrawable(getResources().getDrawable(R.mipmap.time_b));
                    shapeLoadingDialog.show();
                    getUrl("0");
                } else {
                    flag = true;
                    fab.setImageDrawable(getResources().getDrawable(R.mipmap.time));
                    shapeLoadingDialog.show();
                    getUrl();
                }
            }
        });

        fab.attachToListView(lv);
        iv_loading.setVisibility(View.VISIBLE);
        // The first request goes out with flag still true, so orderTime is "1".
        getUrl();


    }

    @Override
    public void onDestroyView() {
        // Drops refresh or load-more runnables still waiting out their 1000 ms, so none of them
        // touches the list after the view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, then reloads from page 1 so the reply replaces the list. getUrl() sends
        // the orderTime that the floating button last chose.
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Must be set before getUrl so that the reply replaces the list instead of being
                // appended.
                urlFlag = REFRESH;
                // 刷新界面操作
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();

                // The refresh indicator is stopped as soon as the request is sent, not when its
                // reply arrives.
                onLoad();

            }
        }, 1000);
    }


    /**
     * Whatever the result, each reply first restores the button hidden by getUrl, closes the
     * dialog and hides the first-load spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fab.setVisibility(View.VISIBLE);
            if (shapeLoadingDialog != null) {
                shapeLoadingDialog.dismiss();
            }
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // 100 is the value getUrl passes to HttpRequestUtils.request, so only replies
                    // to that request are read here.
                    if (msg.arg1 == 100) {
                        List<CollectDrugInfo> data;
                        data = (List<CollectDrugInfo>) msg.obj;


                        int num = data.size();
                        lv.setVisibility(View.VISIBLE);
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);

                        } else {
                            //隐藏下拉加载更多
                            lv.setPullLoadEnable(false);

                        }
                        // An empty page on first load or refresh clears the rows and shows the
                        // empty text. On load-more it leaves the list as it is. Returning here
                        // skips the adapter update.
                        if (num == 0) {

                            if (urlFlag != LOADMORE) {

                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有收藏药品信息");
                                if (adapter != null) {
                                    myInfo.clear();
                                    adapter.notifyDataSetChanged();
                                }

                            }

                            return;
                        }

                        // Appending relies on adapter and myInfo already set by an earlier first
                        // load or refresh.
                        if (urlFlag == LOADMORE) {
                            for (CollectDrugInfo collectDrugInfo : data) {
                                myInfo.add(collectDrugInfo);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // Each replacing load builds a new adapter on top of the received
                            // list.
                            myInfo = data;
                            adapter = new CollectDrugAdapter(myInfo, context);
                            lv.setAdapter(adapter);
                            MyLoger.i(TAG, "lins" + myInfo);

                        }

                    }
                    break;
                case 2:
                    // A failed load-more gives back the page it claimed, so the next pull asks for
                    // the same page again: if page 3 fails, index returns to 2 and the next pull
                    // sends 3. The index > 1 check keeps it at 1 or more.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }


        }
    };


    /**
     * The parameter shadows the field flag and is sent as orderTime. The button stays hidden until
     * handler shows it again.
     */
    private void getUrl(String flag) {
        fab.setVisibility(View.GONE);
        Type listType = new TypeToken<BaseBean<List<CollectDrugInfo>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("orderTime", flag);
        HttpRequestUtils.request(getActivity(), TAG, json, URLs.DRUG_COLLECTION_LIST, handler, 100, listType);
        // Hides any earlier empty-list text while the new page loads.
        tvInfo.setVisibility(View.GONE);
    }

    private void getUrl() {
        getUrl(flag ? "1" : "0");
    }

    /**
     * Stops both pull indicators and stamps the header with the current time as yyyy-MM-dd
     * HH:mm:ss in the device locale.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = format.format(date);
        lv.setRefreshTime(dateString);

    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Asks for the next page. If nothing is listed yet, page 1 is requested instead.
                index++;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent i = new Intent(context, PrescriptionDetailsActivity.class);
        // Positions are shifted by one, with row 0 left to the list header, so tapping position 1
        // opens myInfo.get(0).
        i.putExtra("drugid", myInfo.get(position - 1).getResourceId());
        i.putExtra("drugno", myInfo.get(position - 1).getDrugno());
        startActivity(i);
    }
}
