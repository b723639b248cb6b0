/*
 * Lists consultation members for the expert id taken from the hosting ChatHandlerActivity,
 * fetching type 2 entries from the shared member-list endpoint in pages of ten. initData wires up
 * the list view and loads page 1. Pull-down and pull-up each post a one-second delayed task on
 * myHandler, which sets urlFlag and index before calling getMemberList. The reply reaches the
 * handler field, which reads urlFlag to append to or replace myInfo, the list the adapter is bound
 * to.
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
import com.renleto.drugsprohet.medicationAdpter.ConsulttMeAdpter;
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
public class ConsultMeFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

    private XListView lv;
    private TextView tvInfo;
    private List<ConsultListFragmentBean> myInfo;
    private ConsulttMeAdpter adapter;
    private Context context;
    //各种标记集合
    private static final int LOADMORE = 3;
    private static final int REFRESH = 2;
    private static final int NORNAL = 1;
    /**
     * Set by the delayed tasks and read when the reply arrives. A reply is therefore interpreted
     * against the most recent request's flag.
     */
    private int urlFlag =NORNAL ;                      //1：初始化刷新,2：下拉刷新,3：上拉加载
    private int index = 1;                     //页码
    /**
     * Used only by the handler's full-page check. The request itself sends the literal 10.
     */
    private int allNum = 10;                 //每页数量
    /**
     * Holds the delayed refresh and load-more runnables, which onDestroyView cancels.
     */
    private Handler myHandler = new Handler();
    private ShapeLoadingDialog shapeLoadingDialog;
    private LoadingView iv_loading;
    private int expertid;
    private View view = null;

    public static ConsultMeFragment getInstance() {
        ConsultMeFragment instance = new ConsultMeFragment();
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
        // This cast requires a ChatHandlerActivity host, or it throws ClassCastException. The id
        // is reused as expertId for every page.
        expertid = ((ChatHandlerActivity)context).pushExpertid();
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        tvInfo.setVisibility(View.GONE);
        // The adapter wraps this exact list, so replies change it in place rather than swapping in
        // a new list.
        myInfo = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onDestroyView() {
        // Cancels a refresh or load-more task still waiting out its one-second delay, so it cannot
        // touch the list after the view is gone.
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
                // Refresh always restarts from page 1, and the reply handler then replaces the
                // rows instead of appending.
                index = 1;
                //拉取远程数据
                getMemberList();
                onLoad();
            }
        }, 1000);
    }

    /**
     * 停止刷新和加载，更新刷新时间
     */
    private void onLoad() {
        lv.stopRefresh();
        // Both indicators stop as soon as the request is sent, without waiting for the reply.
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }

    @Override
    public void onLoadMore() {

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                // Advances one page, but resets to page 1 when no rows are held yet; for example,
                // index 1 with an empty list requests page 1 again.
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
        // The literal 10 here equals allNum, against which the handler checks whether a full page
        // came back.
        json.addProperty("pageSize", 10);
        // type 2 is the value that distinguishes this request from ConsultListFragment's type 1 on
        // the same URL.
        json.addProperty("type", 2);
        // The reply comes back asynchronously to handler, where a list is accepted only when arg1
        // is 200.
        HttpRequestUtils.request(getActivity(), "ConsultMeFragment", json, URLs.PRESASK_MEMBERLIST, handler, 200, listType);
    }

    /**
     * ListView适配器设置
     */
    private void setAdapter() {
        // The adapter is built once. Later calls rely on myInfo having been mutated in place and
        // only notify the adapter.
        if (adapter == null) {
            adapter = new ConsulttMeAdpter ( myInfo,context);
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
            // Hidden before the switch, so the loading view also disappears on an error message.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {

                //获取数据
                case 1:
                    if (msg.arg1 == 200) {
                        List<ConsultListFragmentBean> myDate = (List) msg.obj;
                        int num = myDate.size();
                        // Exactly 10 rows enables pull-up loading. Fewer rows, for example 4,
                        // disables it because that page is treated as the last.
                        if (num == allNum) {                        //控制键(全局刷新)
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty load-more reply changes nothing. An empty first or
                            // refreshed page swaps the list for the info text.
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                myInfo.addAll(myDate);
                                setAdapter();
                            } else {
                                // Non-load-more replies clear the old rows first, so a refresh
                                // shows only page 1.
                                myInfo.clear();
                                myInfo.addAll(myDate);
                                setAdapter();
                            }
                        }
                    }
                    break;
                // what 2 is handled as a failure. Its text is toasted, and after a load-more,
                // index drops back by one so the same page is retried; for example, 2 becomes 1.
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
