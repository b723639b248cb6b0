/*
 * Shows the signed-in member's product consultations in a paged list with pull-to-refresh and
 * load-more. initData reads the member id from shared preferences, shows the loading view and
 * requests page 1. HttpRequestUtils posts the reply to handler with code 100, and the handler
 * replaces the rows or appends to them, depending on urlFlag. Refresh and load-more change index
 * after a one-second delay, and a failed load-more steps index back. Tapping a row opens
 * ProductDetailsActivity for that product.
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
import com.renleto.drugsprohet.adapter.ProductReplyAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductReplyBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.FloatingButton;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductReplyFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ProductReplyFragment";
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private View view;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    private XListView lv;
    private TextView tvInfo;
    private ProductReplyAdapter adapter;
    private List<ProductReplyBean> myInfo;
    private Context context;
    private Handler myHandler = new Handler();
    private int urlFlag = NORNAL;
    private int index = 1;
    private int allNum = 10;
    private Boolean clickFlag = true;
    private boolean flag = true;
    /**
     * Holds the single shared fragment that getInstance hands out.
     */
    public static ProductReplyFragment instance;
    private Button btSearch;
    private FloatingButton fab;
    private int userId;
    private LoadingView iv_loading;

    /**
     * Creates the fragment on the first call and returns that same fragment on every later call.
     */
    public static ProductReplyFragment getInstance() {
        if (instance == null) {
            instance = new ProductReplyFragment();
        }
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_product_reply, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        urlFlag = NORNAL;
        index = 1;
        // Member id sent as memberId on each request; it is 0 when none is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = ((LoadingView) view.findViewById(R.id.iv_loading));
        iv_loading.setVisibility(View.VISIBLE);
        getUrl();
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed refresh or load-more runnables so none runs after the view is
        // gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // After one second, goes back to page 1 in REFRESH mode so the reply replaces the list.
        // onLoad runs as soon as the request is sent, so the header stops refreshing at once.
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
     * Asks for page index, 10 consultations at a time, with request code 100 to match the
     * handler's arg1 check. The reply is parsed straight into a list.
     */
    private void getUrl() {
        Type listType = new TypeToken<BaseBean<List<ProductReplyBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        HttpRequestUtils.request(getActivity(), TAG, json, URLs.ASK_PRODUCT_LIST, handler, 100, listType);
        tvInfo.setVisibility(View.GONE);
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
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
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page, for example from 2 to 3. An empty list restarts at page
                // 1 instead.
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
                case 1:
                    if (msg.arg1 == 100) {
                        List<ProductReplyBean> list = (List<ProductReplyBean>) msg.obj;
                        int num = list.size();
                        lv.setVisibility(View.VISIBLE);
                        // A full page of 10 keeps load-more on, and a shorter page marks the end
                        // of the list.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }

                        // The list view is not hidden here. An empty first load or refresh clears
                        // the rows and shows the no-consultation text.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("您还没有咨询信息");
                                if (myInfo != null) {
                                    myInfo.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                for (ProductReplyBean info : list) {
                                    myInfo.add(info);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a first load or refresh, the reply list becomes myInfo under
                                // a new adapter, and later load-more replies append into it.
                                myInfo = list;
                                adapter = new ProductReplyAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }

                    break;

                case 2:
                    // A failed load-more undoes its index++, for example from 3 back to 2, so the
                    // next attempt asks for page 3 again. index never drops below 1 here.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // The row at list position i is myInfo index i - 1; only the goods id is passed on as
        // productId.
        intent.putExtra("productId", myInfo.get(i - 1).getGoodsId());
        startActivity(intent);
    }
}
