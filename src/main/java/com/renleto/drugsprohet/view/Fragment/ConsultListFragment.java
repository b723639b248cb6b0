/*
 * Shows a paged list of consultation members for the expert id supplied by the hosting
 * ChatHandlerActivity, requesting type 1 entries ten at a time. initData sets up the views and
 * fetches page 1. Pull-to-refresh and load-more each wait one second on myHandler, set urlFlag and
 * the page index, and then call getMemberList. HttpRequestUtils delivers the reply to the handler
 * field, which replaces or extends myInfo according to urlFlag and then updates the adapter.
 * urlFlag and index are plain fields shared by the request side and the reply side, so each reply
 * is read against whatever flag the latest request set.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.ConsultListFragmentAdpter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ChatHandlerActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 医生端咨询列表
 */
public class ConsultListFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

    private View view;
    private XListView lv;
    private TextView tvInfo;
    private List<ConsultListFragmentBean> myInfo;
    private ConsultListFragmentAdpter adapter;
    private Context context;
    //各种标记集合
    private static final int LOADMORE = 3;
    private static final int REFRESH = 2;
    private static final int NORNAL = 1;
    /**
     * The reply handler reads this to choose between appending (LOADMORE) and replacing. It keeps
     * its last value until the next refresh or load-more sets it.
     */
    private int urlFlag =NORNAL ;                      //1：初始化刷新,2：下拉刷新,3：上拉加载
    /**
     * 1-based page number sent as pageNo. It is reset to 1 on refresh and stepped back by one when
     * a load-more request fails.
     */
    private int index = 1;                     //页码
    /**
     * Page size sent with each request. A reply with exactly this many rows is taken to mean that
     * more pages may exist.
     */
    private int allNum = 10;
    /**
     * Runs the delayed refresh and load-more tasks. onDestroyView drops any of its tasks that are
     * still pending.
     */
    private Handler myHandler = new Handler();
    private ShapeLoadingDialog shapeLoadingDialog;
    private LoadingView iv_loading;
    private int expertid;

    public static ConsultListFragment getInstance() {
        ConsultListFragment instance = new ConsultListFragment();
        return instance;
    }


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_consylt_list_layout,null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
        getMemberList();
    }

    private void init() {
        context = getActivity();
        // The host activity must be a ChatHandlerActivity, or this cast throws ClassCastException.
        // The returned id is sent as expertId on every request.
        expertid = ((ChatHandlerActivity)context).pushExpertid();
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        tvInfo.setVisibility(View.GONE);
        // The adapter is later built around this same list instance, so clear and addAll on it
        // become visible after notifyDataSetChanged.
        myInfo = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 停止刷新和加载，更新刷新时间
     */
    private void onLoad() {
        // This runs right after the request is issued, not when the reply arrives, so the refresh
        // header and footer stop before the new rows are shown.
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }

    @Override
    public void onDestroyView() {
        // If the view goes away during the one-second wait, this removes the pending refresh or
        // load-more task so it never runs against a destroyed list.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        /**
         *  下拉刷新
         */
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                //拉取远程数据
                getMemberList();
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
                // Moves to the next page. If nothing has been loaded yet, the request falls back
                // to page 1; for example, index 1 with an empty list becomes 2 and then 1 again.
                index++;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getMemberList();
                onLoad();
            }
        }, 1000);

    }



    /**
     * 获取回复列表数据
     */
    public void getMemberList() {
        Type listType = new TypeToken<BaseBean<List<ConsultListFragmentBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        json.addProperty("pageNo", index);
        json.addProperty("pageSize", allNum);
        // Of the values sent, only type differs from ConsultMeFragment's request to the same
        // endpoint; that request sends 2.
        json.addProperty("type", 1);
        // The reply arrives later on handler, which accepts a list only when arg1 equals 200, the
        // same number passed here.
        HttpRequestUtils.request(getActivity(), "ConsultListFragment_getMemberList", json, URLs.PRESASK_MEMBERLIST, handler, 200, listType);
    }

    /**
     * ListView适配器设置
     */
    private void setAdapter() {
        // The adapter is created once, around myInfo. Later calls only notify it, which works
        // because myInfo is changed in place and never reassigned.
        if (adapter == null) {
            adapter = new ConsultListFragmentAdpter ( myInfo,context);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * handler获取数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading view is hidden for every message, whether it reports success or failure.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {

                //获取数据
                case 1:
                    if (msg.arg1 == 200) {
                        List<ConsultListFragmentBean> Info = (List) msg.obj;
                        final int num = Info.size();
                        // For example, a full reply of 10 rows enables pull-up loading, while a
                        // reply of 7 rows disables it and treats that page as the last.
                        if (num == allNum) {                        //控制键(全局刷新)
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty load-more page leaves the current rows and the visibility
                            // unchanged. An empty first or refreshed page shows the info text and
                            // hides the list.
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                myInfo.addAll(Info);
                                setAdapter();
                            } else {
                                // Initial and refresh loads replace the whole list, so page 1 rows
                                // are never appended twice.
                                myInfo.clear();
                                myInfo.addAll(Info);
                                setAdapter();
                            }
                        }
                    }
                    break;
                // Messages whose what is 2 carry text in obj, which is shown as a toast. After a
                // failed load-more, index is stepped back so the next pull-up asks for the same
                // page again; for example, 3 goes back to 2.
                case REFRESH:
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Tools.showTextToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };




}
