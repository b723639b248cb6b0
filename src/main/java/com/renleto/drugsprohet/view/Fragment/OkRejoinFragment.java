/*
 * Shows a paged list of consultation entries for the expert supplied by the host activity, fetched
 * ten at a time. getMemberList posts a request, and the reply arrives on handler. The handler
 * turns load-more on or off, shows the empty-list text, and either appends to myInfo or replaces
 * its contents before setAdapter redraws the list. onRefresh and onLoadMore set urlFlag and index
 * after a one-second delay and then call getMemberList, so the handler reads urlFlag to tell an
 * append from a replace.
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
import com.renleto.drugsprohet.medicationAdpter.OkRejoinAdpter;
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

public class OkRejoinFragment extends BaseFragment implements
        com.renleto.drugsprohet.view.customview.XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private TextView tvInfo;
    private XListView lv;
    private LoadingView iv_loading;
    /**
     * NORNAL and REFRESH double as the message codes the handler switches on: 1 carries a result
     * and 2 a failure text, while LOADMORE is only ever a urlFlag value.
     */
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private OkRejoinAdpter adapter;
    private Context context;
    private Handler myHandler = new Handler();
    private List<ConsultListFragmentBean> myInfo;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * index is the 1-based page sent as pageNo; allNum equals the page size of 10, so a reply of
     * exactly 10 rows means more pages may exist.
     */
    private int urlFlag = NORNAL, index = 1, allNum = 10;
    private int expertid;
    private View view = null;

    public static OkRejoinFragment getInstance() {
        OkRejoinFragment instance = new OkRejoinFragment();
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_consylt_list_layout, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
        getMemberList();

    }

    private void init() {
        context = getActivity();
        // The host must be a ChatHandlerActivity, since the expert id is read through this cast
        // before any request is built.
        expertid = ((ChatHandlerActivity) context).pushExpertid();

        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);

        tvInfo.setVisibility(View.GONE);

        myInfo = new ArrayList<>();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed refresh and load-more runnables so they cannot touch the list
        // after its view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the list goes back to page 1; onLoad then stops the pull
        // indicators at once, without waiting for the reply.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getMemberList();
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long t = System.currentTimeMillis();
        Date date = new Date(t);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String ftime = format.format(date);
        lv.setRefreshTime(ftime);

    }

    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                index += 1;
                // With nothing loaded yet, load-more restarts at page 1 instead of asking for page
                // 2.
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getMemberList();
                onLoad();
            }
        }, 1000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case NORNAL:
                    if (msg.arg1 == 200) {
                        List<ConsultListFragmentBean> myDate = (List<ConsultListFragmentBean>) msg.obj;
                        int num = myDate.size();

                        if (num == allNum) {
                            lv.setPullLoadEnable(true);// 已有10个数据,显示加载更多
                        } else {
                            lv.setPullLoadEnable(false); // 不到10个数据,不显示加载更多
                        }

                        // An empty first page or refresh hides the list behind the info text; an
                        // empty load-more page leaves the current rows as they are.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                myInfo.addAll(myDate);
                                setAdapter();
                            } else {
                                // clear and addAll keep the same list object the adapter was built
                                // on, so notifyDataSetChanged sees the new rows.
                                myInfo.clear();
                                myInfo.addAll(myDate);
                                setAdapter();
                            }
                        }

                    }
                    break;
                case REFRESH:
                    // A failed load-more undoes its page step, so a failed request for page 3
                    // leaves index at 2 and the next pull asks for page 3 again.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Sends page index, size 10 and type 4 for the current expert; 200 is the arg1 value the
     * handler checks for a result.
     */
    public void getMemberList() {
        Type listType = new TypeToken<BaseBean<List<ConsultListFragmentBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        json.addProperty("pageNo", index);
        json.addProperty("pageSize", 10);
        json.addProperty("type", 4);//订单类型
        HttpRequestUtils.request(getActivity(), "OkRejoinFragment", json, URLs.PRESASK_MEMBERLIST, handler, 200, listType);
    }

    /**
     * The adapter is created once around myInfo and later only notified, which relies on myInfo
     * never being reassigned.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new OkRejoinAdpter(myInfo, context);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


}
