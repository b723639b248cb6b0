/*
 * Shows the signed-in member's drug consultation replies in a paged list and opens a prescription
 * detail screen when a row is tapped. getInstance hands out one shared static instance. initData
 * reads memberId from preferences, hides the list behind a loading view and calls getUrl.
 * Pull-down and pull-up post one-second delayed tasks that set urlFlag and index before calling
 * getUrl again. Replies land in handler, which enables or disables pull-up loading and then either
 * appends to myInfo or replaces both myInfo and the adapter, depending on urlFlag.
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
import com.renleto.drugsprohet.adapter.DrugReplyAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugReplyBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.customview.FloatingButton;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户端医药咨询  答复
 */
public class DrugReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private static final int GET_SUCCESS = 1;
    /**
     * The handler matches GET_ERROR as its failure case. The success case is written as the
     * literal 1, the same value as GET_SUCCESS.
     */
    private static final int GET_ERROR = 2;
    private static final String TAG = "DrugReplyFragment";
    /**
     * Static, so every getInstance call after the first returns this same fragment object.
     */
    public static DrugReplyFragment instance;
    private View view;
    private XListView lv;
    private TextView tvInfo;
    private List<DrugReplyBean> myInfo;
    private DrugReplyAdapter adapter;
    private Context context;
    private Handler myHandler = new Handler();
    //各种标记集合
    private static final int LOADMORE = 3;
    private static final int REFRESH = 2;
    private static final int NORNAL = 1;
    private int urlFlag = NORNAL;                      //1：初始化刷新,2：下拉刷新,3：上拉加载
    private int index = 1;                     //页码
    private int allNum = 10;                 //每页数量
    /**
     * The memberId stored in preferences. When none is stored it is 0, and 0 is still sent with
     * the request.
     */
    private int userId;
    private Boolean clickFlag = true;
    private LoadingView iv_loading;
    private Button btn_refresh;
    private FloatingButton fab;
    private boolean flag = true;
    private Button btSearch;
    private LinearLayout ll_noSignal;

    public static DrugReplyFragment getInstance() {
        // The instance is created lazily on the first call and never cleared here.
        if (instance == null) {
            instance = new DrugReplyFragment();

        }
        return instance;

    }


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_drug_reply, null);

        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        // Paging state is reset so that each initData pass starts from page 1, whatever earlier
        // loads left behind.
        urlFlag = NORNAL;
        index = 1;
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden, with the loading view shown, until a successful reply makes it
        // visible.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        getUrl();
    }

    @Override
    public void onDestroyView() {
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
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }
        }, 1000);

    }

    /**
     * 获取数据，展示更新列表
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {



                case 1:
                    // 100 is the code getUrl passes to HttpRequestUtils, so only replies to that
                    // request are read as a list here.
                    if (msg.arg1 == 100) {
                        List<DrugReplyBean> list = (List<DrugReplyBean>) msg.obj;
                        final int num = list.size();
                        // Any successful reply shows the list, including one with zero rows.
                        lv.setVisibility(View.VISIBLE);
                        // For example, 10 rows enables pull-up loading, while 6 rows disables it
                        // because that page is treated as the last.
                        if (num == allNum) {                        //控制键(全局刷新)
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty load-more page keeps the current rows. An empty first or
                            // refreshed page clears the rows and shows the no-consultation text.
                            if (urlFlag != LOADMORE) {
                                // myInfo stays null until the first non-empty page. It is assigned
                                // together with adapter below, so adapter is non-null whenever
                                // myInfo is.
                                if (myInfo != null) {
                                    myInfo.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("您还没有咨询信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                // Load-more adds the new page's rows after the existing ones and
                                // refreshes the current adapter.
                                for (DrugReplyBean drugReplyBean : list) {
                                    myInfo.add(drugReplyBean);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // The list reference itself is replaced and a new adapter is bound
                                // to it, so the previous adapter is dropped rather than notified.
                                myInfo = list;
                                adapter = new DrugReplyAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }
                    break;
                case GET_ERROR:
                    // A failed load-more steps the page back so the next pull-up retries it; for
                    // example, index 4 returns to 3.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取信息：
     * 请求接口，返回请求信息
     */
    private void getUrl() {
        Type listType = new TypeToken<BaseBean<List<DrugReplyBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        // These keys are lowercase pageno and pagesize. The size is the literal 10, which the
        // handler's full-page check compares against allNum.
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        // The reply is delivered asynchronously to handler with code 100.
        HttpRequestUtils.request(getActivity(), "CollectDrugFragment", json, URLs.ASK_DRUGS_LIST, handler, 100, listType);
        // The info text is hidden as soon as a request goes out. It reappears only if the reply is
        // an empty first or refreshed page.
        tvInfo.setVisibility(View.GONE);
    }


    /**
     * 停止刷新和加载，更新刷新时间
     */
    private void onLoad() {
        // Called right after getUrl, so the indicators stop before the reply has been processed.
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }


    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page, but requests page 1 again while myInfo holds no rows.
                index++;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();

            }
        }, 1000);

    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, PrescriptionDetailsActivity.class);
        // position - 1 is used as the index into myInfo, so list position 1 opens myInfo.get(0).
        // Its goods id and common name are passed as drugid and name.
        intent.putExtra("drugid", myInfo.get(position - 1).getGoodsId());
        intent.putExtra("name", myInfo.get(position - 1).getCommonname());
        startActivity(intent);
    }
}
