/*
 * Shows a paged list of products fetched from the product-list service, with pull-to-refresh,
 * load-more and taps that open a product's details. getUrl builds the JSON request from the
 * current page, filters and search inputs, and HttpRequestUtils reports back through the handler
 * field. The handler either replaces the shown rows or appends to them, depending on urlFlag.
 * urlFlag and index are shared by the refresh, load-more, filter-update and response paths, so
 * each path sets them before it calls getUrl.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ProductPrescriptionVolumeAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own list listener for refresh, load-more and item taps, so all list events and
 * network replies change the same paging fields.
 */
public class ProductPraiseDegreeFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private static final String TAG = "PraiseDegreeFragment";
    private View view;
    private XListView lv;
    private Handler myHandler = new Handler();
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * Records which action started the request in flight, and the handler reads it to choose
     * between replacing and appending rows or to undo a page step.
     */
    private int urlFlag = NORNAL;
    /**
     * Current page number sent as pageno, starting at 1.
     */
    private int index = 1;
    /**
     * Matches the pagesize of 10 sent in getUrl, so a full page of 10 rows means more pages may
     * exist.
     */
    private int allNum = 10;
    private Button btSearch;
    private Boolean clickFlag = true;
    private Button btn_refresh;
    private LinearLayout ll_noSignal;
    private LoadingView iv_loading;
    private boolean flag = true;
    private ProductPrescriptionVolumeAdapter adapter;
    String icdid = "";
    String keyword = "";
    int searchtype = 1;
    String drugno = "";
    private String filterSort = "";
    private String filterPrescflg = "";
    private String filterImportflg = "";
    private String filterIsinsurance = "";
    private TextView tvInfo;
    private Context context;
    private List<ProductPrescriptionVolumeInfo.ProductlistBean> myInfo;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_praise_degree, null);
        return view;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        context = getActivity();
        urlFlag = NORNAL;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("icdid") != null) {
            icdid = bundle.getString("icdid");
        }
        if (bundle != null && bundle.getString("keyword") != null) {
            keyword = bundle.getString("keyword");
        }
        // Whether drugno is present decides how getUrl searches.
        drugno = bundle.getString("drugno");


        searchtype = bundle.getInt("searchtype");

        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);

        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        getUrl();
    }

    @Override
    public void onDestroyView() {
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 下拉
     */
    @Override
    public void onRefresh() {
        // Waits one second before asking for page 1 again, and marks the request as REFRESH so the
        // reply replaces the list.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //通知下载最新的数据
                urlFlag = REFRESH;
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                // Stops the list's progress indicators and stamps the refresh time as soon as the
                // request is sent, not when the reply arrives.
                onLoad();
            }
        }, 1000);

    }


    private void getUrl(int order) {
        Type listType = new TypeToken<BaseBean<ProductPrescriptionVolumeInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("sort", filterSort);
        json.addProperty("prescflg", filterPrescflg);
        json.addProperty("importflg", filterImportflg);
        json.addProperty("isinsurance", filterIsinsurance);
        // Without a drugno the request searches by keyword, while with a drugno it sends an empty
        // keyword so the lookup goes by drugno.
        if (drugno == null) {
            json.addProperty("keyword", keyword);
        } else {
            json.addProperty("drugno", drugno);
            json.addProperty("keyword", "");
        }
        json.addProperty("order", order);
        json.addProperty("orderby", 2);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("searchtype", searchtype);

        // The value 100 is the tag the handler checks in msg.arg1 before it treats a success
        // message as this list's data.
        HttpRequestUtils.request(getActivity(), "ProductPraiseDegreeFragment", json, URLs.PRODUCT_LIST, handler, 100, listType);


        // Hides any earlier "no information" message while the new page loads.
        tvInfo.setVisibility(View.GONE);

    }

    private void getUrl() {
        getUrl(1);
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // Gives a refresh label such as "2024-01-05 14:30:00" in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = simpleDateFormat.format(date);
        lv.setRefreshTime(dateStr);

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // After one second, moves to the next page and marks the request as LOADMORE so the reply
        // is appended.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                index++;
                // When the shown list is empty there is no page to follow, so paging restarts from
                // page 1.
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);

    }

    public RotateAnimation getAnimation() {
        // Spins one full turn around the view's own center, since both pivot types are 1, or
        // relative to self.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        // Repeats for as long as the animation runs, with each turn taking 1000 ms.
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }

    public static ProductPraiseDegreeFragment getInstance() {
        ProductPraiseDegreeFragment instance = new ProductPraiseDegreeFragment();
        return instance;
    }

    public ProductPraiseDegreeFragment instance;

    /**
     * Runs on the main thread, so it can change views directly. What 1 is a successful reply and
     * what 2 is a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        iv_loading.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        ProductPrescriptionVolumeInfo proInfo = (ProductPrescriptionVolumeInfo) msg.obj;
                        List<ProductPrescriptionVolumeInfo.ProductlistBean> info = proInfo.getProductlist();
                        int num = info.size();
                        // A full page turns load-more on. For example, 10 rows enables it and 7
                        // rows disables it, because a short page is read as the last one.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty page during load-more keeps the rows already shown. An
                            // empty first page or refresh swaps the list for the "no related
                            // information" text.
                            if (urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有相关信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                // Appends into myInfo, which is the same list object the adapter
                                // was built on in the branch below, so notifyDataSetChanged shows
                                // the new rows.
                                for (ProductPrescriptionVolumeInfo.ProductlistBean data:info) {
                                    myInfo.add(data);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A first load or refresh shares the reply's list with a new
                                // adapter, which drops the rows shown before.
                                myInfo=info;
                                adapter = new ProductPrescriptionVolumeAdapter(info,context);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                MyLoger.i(TAG, "lins"+info);
                            }
                        }
                    }
                    break;
                case 2:
                    // Rolls back the page step from onLoadMore so the next load-more asks for the
                    // same page again. For example, a failed page 3 resets index to 2, and page 1
                    // is never lowered.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    iv_loading.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText("没有相关信息");
                    // Shows the failure text carried in msg.obj.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped product's id, name, picture URL and insurance flag to the details
        // screen.
        Intent intent  = new Intent(context,ProductDetailsActivity.class);
        //传过去一个productId
        intent.putExtra("productId",myInfo.get(position-1).getProductid());
        intent.putExtra("name",myInfo.get(position-1).getCommonname());
        intent.putExtra("picurl",myInfo.get(position-1).getPicmsturl());
        intent.putExtra("isinsurance",myInfo.get(position-1).getIsinsurance());
        startActivity(intent);
    }


    /**
     * Reloads with the given sort and filter values, using empty strings when a value is empty;
     * later refreshes and load-mores keep them. order is fixed at 1 and paging restarts from page
     * 1. The response goes through the shared handler and replaces the rows shown.
     */
    public void updateproductDegreeFragment(String scrtType, String prescFlg, String importFlg, String isinsurance) {
        index = 1;
        urlFlag = NORNAL;
        filterSort = TextUtils.isEmpty(scrtType) ? "" : scrtType;
        filterPrescflg = TextUtils.isEmpty(prescFlg) ? "" : prescFlg;
        filterImportflg = TextUtils.isEmpty(importFlg) ? "" : importFlg;
        filterIsinsurance = isinsurance == null ? "" : isinsurance;
        getUrl(1);
    }
}
