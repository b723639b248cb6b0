/*
 * Lists doctor replies for the member id stored in preferences, with pull-to-refresh and paged
 * load-more. getUrl sends memberId, page number, page size 10 and replyflag 1 through
 * HttpRequestUtils, and the private handler receives either the result under request code 100 or a
 * message to toast. urlFlag and index record the mode and page of the latest request. On success
 * the handler either replaces myInfo and builds a new adapter or appends to myInfo, and on a
 * failed load-more it rolls the page back. getInstance keeps one shared static instance.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.DocReviewInfoAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DocReviewInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 问诊界面已回复
 */
public class RepliedFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "RepliedFragment";
    /**
     * msg.what codes the handler switches on: 1 carries the list, and 2 carries a text shown as a
     * toast.
     */
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    /**
     * Request modes held in urlFlag. The handler appends for LOADMORE and replaces for the other
     * two.
     */
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    //文档页面医生回复信息的fragment的列表
    private XListView lv;
    /**
     * Static, so getInstance hands back the same fragment on every call.
     */
    public static RepliedFragment instance;
    private List<DocReviewInfoBean> myInfo;
    private DocReviewInfoAdapter adapter;
    private int index = 1;
    /**
     * A page of this size means more rows may follow; it matches the pagesize of 10 sent in
     * getUrl.
     */
    private int allNum = 10;
    private int userId;
    private TextView tvInfo;
    //连接失敗界面，控件定义
    private LinearLayout ll_noSignal;
    private Button btn_refresh, btSearch;
    private View view;
    private Boolean clickFlag = true;
    private boolean flag = true;
    private Context context;
    /**
     * 加载动画
     */
    private LoadingView iv_loading;

    public static RepliedFragment getInstance() {
        if (instance == null) {
            instance = new RepliedFragment();
        }
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_replied, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        // memberId defaults to 0 when nothing is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden and the loading view shows until the handler receives the first
        // reply.
        lv.setVisibility(View.GONE);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        getUrl();
    }

    private Handler myHandler = new Handler();
    // 获取消息的类型
    private int urlFlag = NORNAL;

    @Override
    public void onDestroyView() {
        // Cancels pending delayed refresh and load-more runnables so none runs on a destroyed
        // view.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    //刷新
    @Override
    public void onRefresh() {
        // After one second, page 1 is requested in REFRESH mode, and the handler then rebuilds the
        // adapter with the new rows.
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

    /**
     * 从网络获取数据
     */
    private void getUrl() {
        //注意用法，要返回的listbean为实体类
        Type type = new TypeToken<BaseBean<List<DocReviewInfoBean>>>() {
        }.getType();
        JsonObject jo = new JsonObject();

        jo.addProperty("memberId", userId);
        jo.addProperty("pageno", index);
        jo.addProperty("pagesize", 10);
        jo.addProperty("replyflag", "1");
        HttpRequestUtils.request(getActivity(),TAG, jo,URLs.DOC_REVIEW_INFO, handler, 100, type);
        // The empty-state text is hidden on every request and only shown again if the reply has no
        // rows.
        tvInfo.setVisibility(View.GONE);
    }

    /**
     * Called right after sending, so the indicators stop before the reply arrives. The header
     * shows the current local time.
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
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page, except when nothing is loaded, where page 1 is requested
                // instead. For example, index 2 becomes 3, or 1 if myInfo is empty.
                index++;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case GET_SUCCESS:
                    // 100 is the request code getUrl passes, so other replies fall through.
                    if (msg.arg1 == 100) {
                        List<DocReviewInfoBean> data = (List<DocReviewInfoBean>) msg.obj;
                        int num = data.size();
                        lv.setVisibility(View.VISIBLE);
                        //当前记录小于10条即为没有下一页了，隐藏加载更多页
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                // myInfo and adapter are only set together in the replace branch,
                                // so a non-null myInfo means the adapter exists too.
                                if (myInfo != null) {
                                    myInfo.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有待回复信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                // Appends to the list object received by the last replace, which
                                // the current adapter also holds, so notifyDataSetChanged shows
                                // the new rows.
                                for (DocReviewInfoBean loadData : data
                                        ) {
                                    myInfo.add(loadData);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (urlFlag == NORNAL ||urlFlag==REFRESH) {
                                // A fresh adapter is made on each first load or refresh, and it
                                // holds the reply list itself.
                                myInfo = data;
                                adapter = new DocReviewInfoAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + String.valueOf(myInfo));
                            }
                        }
                    }
                    break;
                case GET_ERROR:
                    // Undoes the page bump of a failed load-more so the same page is requested
                    // next time; index never drops below 1 here.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
