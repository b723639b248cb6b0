/*
 * Shows a paged, pull-to-refresh list of consultation records for the expert id supplied by the
 * host ChatHandlerActivity, and separately fetches a member message count. Both requests go
 * through HttpRequestUtils with the shared handler as callback, and the handler tells the two
 * replies apart by arg1: 200 for the list and 300 for the count. The urlFlag and index fields hold
 * the mode and page of the latest list request. First load, refresh, load-more and tab visibility
 * each set them, and the handler reads urlFlag to decide whether to replace or append myInfo
 * before passing it to the adapter.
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
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.RejoinAdpter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ChatHandlerActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会员的全部问诊
 */
public class RejoinFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
    /**
     * Request modes kept in urlFlag. NORNAL's value 1 is also the msg.what the handler treats as a
     * delivered result, and REFRESH's value 2 is the msg.what whose obj it shows as a toast.
     */
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    // 获取消息的类型
    private int urlFlag = NORNAL;

    private List<ConsultListFragmentBean> myInfo;
    public List<RecentContact> messages;
    private XListView lv;
    public RejoinAdpter adapter;
    private TextView tvInfo;
    private Handler myHandler = new Handler();
    private Context context;
    private int expertid;
    private View view = null;
    /**
     * 1-based page number sent as pageNo. Refresh and visibility reset it to 1, and load-more
     * raises it.
     */
    private int index = 1;
    // 一页最多有10条记录
    private int allNum = 10;
    /**
     * Last count parsed from the 300 reply; it stays 0 until that reply arrives.
     */
    private int msgSize;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * 加载动画
     */
    private LoadingView iv_loading;
    public static RejoinFragment getInstance() {
        return new RejoinFragment();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_consylt_list_layout, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // init must run first, because it binds the widgets and reads the expertid that
        // getMemberList sends.
        init();
        getMemberList();
        getMesageNum();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed refresh and load-more runnables so none fires after the view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void init() {
        context = getActivity();
        // The cast requires the host activity to be ChatHandlerActivity; any other host throws
        // ClassCastException.
        expertid = ((ChatHandlerActivity) context).pushExpertid();
        // view comes from initView, so initView must have run before init.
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


    /**
     * Ends both the refresh and load-more indicators and stamps the header with the current local
     * time formatted as yyyy-MM-dd HH:mm:ss.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = simpleDateFormat.format(date);
        lv.setRefreshTime(time);
    }


    @Override
    public void onRefresh() {
        // After one second on the main thread, REFRESH mode with page 1 makes the handler replace
        // the list rather than append to it.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getMemberList();
                // onLoad stops the indicators right after the request is sent, not when the reply
                // arrives.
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
                // With nothing loaded yet there is no following page, so the request falls back to
                // page 1. For example, with an empty list, index goes from 1 to 2 and then back to
                // 1.
                index++;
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
            // Every reply hides the loading animation, whichever request it answers.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case NORNAL:
                    // arg1 is the code passed to HttpRequestUtils.request: 200 for the member list
                    // and 300 for the message count.
                    if (msg.arg1 == 200) {
                        List<ConsultListFragmentBean> myData = (List<ConsultListFragmentBean>) msg.obj;
                        int num = myData.size();
                        //当前记录小于10条即为没有下一页了，隐藏加载更多页
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty load-more page leaves the current rows shown. An empty
                            // first load or refresh swaps the list for the tv_info text.
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                lv.setVisibility(View.VISIBLE);
                                tvInfo.setVisibility(View.GONE);
                                myInfo.addAll(myData);
                                setAdapter();
                            } else if (urlFlag == NORNAL ||urlFlag==REFRESH) {
                                lv.setVisibility(View.VISIBLE);
                                tvInfo.setVisibility(View.GONE);
                                // Refresh and first load discard earlier pages before adding page
                                // 1.
                                myInfo.clear();
                                myInfo.addAll(myData);
                                setAdapter();
                            }
                        }
                    } else if (msg.arg1 == 300) {
                        LinkedTreeMap<String, Object> lt = (LinkedTreeMap<String, Object>) msg
                                .obj;
                        // Gson stores untyped JSON numbers as Double, so the value prints like
                        // 12.0. Stripping ".0" leaves 12 for Integer.valueOf.
                        String listBean = String.valueOf(lt.get("msgSize"));
                        String listDatas = listBean.replace(".0", "");
                        msgSize = Integer.valueOf(listDatas);
                    }
                    break;
                case REFRESH:
                    // A failed list load-more rolls back the page bump so the next attempt asks
                    // for the same page. For example, index 3 drops to 2, and the next load-more
                    // requests 3 again.
                    if (msg.arg1 == 200 && urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * 请求网络获取该医生的会员列表
     */
    public void getMemberList() {
        // TypeToken keeps the generic type so the reply parses into BaseBean of a
        // ConsultListFragmentBean list. The handler casts msg.obj to that list.
        Type type = new TypeToken<BaseBean<List<ConsultListFragmentBean>>>() {
        }.getType();
        JsonObject jo = new JsonObject();
        jo.addProperty("expertId", expertid);
        jo.addProperty("pageNo", index);
        jo.addProperty("pageSize", 10);
        // The pageSize of 10 must match allNum for the load-more check in the handler to work.
        jo.addProperty("type", 3);
        HttpRequestUtils.request(getActivity(),"RejoinFragment", jo,
                URLs.PRESASK_MEMBERLIST, handler, 200, type);
    }

    /**
     * 获取消息数量
     */
    private void getMesageNum() {
        JsonObject jsonObject = new JsonObject();
        // memberId comes from saved preferences and defaults to 0 when none is stored.
        jsonObject.addProperty("memberId", sp.getInt(SpConstants.user,"memberId",0));
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(context,"RejoinFragment_MYSIZE", jsonObject, URLs.MEMBERID_MYSIZE, handler, 300, type);

    }

    /**
     * 获取存入的消息数量
     */
    public int getMessageSize() {
        return msgSize;
    }



    private void setAdapter() {
        // The adapter is built once, and later calls hand it the same myInfo list through
        // setDatas.
        if (adapter == null) {
            adapter = new RejoinAdpter(myInfo, context);
            lv.setAdapter(adapter);
        } else {
            adapter.setDatas(myInfo);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Fetches the first page again whenever the tab becomes visible.
            urlFlag = NORNAL;
            index = 1;
            getMemberList();
        }
    }
}
